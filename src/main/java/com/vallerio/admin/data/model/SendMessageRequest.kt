/*
 * Holds an outgoing message for serialization, mapping its fields to snake_case JSON keys and
 * defaulting the sender type to "admin".
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only content is required, and the attachment fields default to null when omitted.
 */
@Serializable
data class SendMessageRequest(
    val content: String,
    @SerialName("sender_type") val senderType: String = "admin",
    @SerialName("sender_id") val senderId: String = "00000000-0000-0000-0000-000000000001",
    @SerialName("attachment_url") val attachmentUrl: String? = null,
    @SerialName("attachment_type") val attachmentType: String? = null
)
