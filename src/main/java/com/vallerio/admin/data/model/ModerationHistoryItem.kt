package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModerationHistoryItem(
    val id: String = "",
    @SerialName("product_id") val productId: String = "",
    val action: String = "",
    val reason: String = "",
    @SerialName("admin_name") val adminName: String? = null,
    @SerialName("created_at") val createdAt: String = "",
)
