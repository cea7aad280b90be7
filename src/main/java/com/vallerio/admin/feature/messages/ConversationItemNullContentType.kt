/*
 * Content-type lambda that returns null for every item and ignores its argument.
 */
package com.vallerio.admin.feature.messages

internal object ConversationItemNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
