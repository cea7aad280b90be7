/*
 * Turns a per-item content-type lambda into an index lookup through items[index].
 */
package com.vallerio.admin.feature.messages

internal class ConversationItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
