package com.vallerio.admin.feature.messages

import kotlin.jvm.internal.Lambda

/**
 * Every conversation row reports a null content type, so all rows share one type.
 */
internal object ConversationItemNullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
