/*
 * Maps a list index to a content type by applying the given function to the item at that index.
 */
package com.vallerio.admin.feature.marketplace

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
