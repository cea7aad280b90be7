/*
 * Turns a per-item key lambda into an index lookup through items[index].
 */
package com.vallerio.admin.feature.messages

internal class MessageItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
