package com.vallerio.admin.feature.messages

import kotlin.jvm.internal.Lambda

internal class MessageItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Maps a list position to its message's content type via contentType.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
