package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * A chat conversation as listed by the messages API. The first six parameters keep the order
 * ChatViewModel's fallback list builds them in. Missing keys decode to defaults; storeName and
 * metadata are null for plain customer conversations.
 */
@Serializable
data class Conversation(
    val id: String = "",
    @SerialName("user_id") val userId: String = "",
    @SerialName("user_name") val userName: String = "",
    val status: String = "",
    @SerialName("last_message_at") val lastMessageAt: String = "",
    @SerialName("unread_count") val unreadCount: Int = 0,
    @SerialName("conversation_type") val conversationType: String = "",
    @SerialName("store_name") val storeName: String? = null,
    val metadata: JsonObject? = null
) {
    /**
     * The conversation's customer: metadata.dbRecord.customer_id when the server sent one,
     * otherwise the conversation's user. Computed, so it is not part of the JSON.
     */
    val customerId: String
        get() = ((metadata?.get("dbRecord") as? JsonObject)?.get("customer_id") as? JsonPrimitive)
            ?.contentOrNull?.takeIf { it.isNotBlank() } ?: userId

    /**
     * The person on the other side of a seller conversation, that is the conversation's user;
     * null when the user name is blank. Computed, so it is not part of the JSON.
     */
    val authorName: String?
        get() = userName.takeIf { it.isNotBlank() }
}
