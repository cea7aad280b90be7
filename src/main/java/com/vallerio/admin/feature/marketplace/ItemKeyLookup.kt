/*
 * Maps a list index to a key by applying the key function to that item.
 */
package com.vallerio.admin.feature.marketplace

internal class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
