package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An app user as listed by the admin API; missing keys decode to defaults, avatarUrl and banReason
 * may be null.
 */
@Serializable
data class User(
    val id: String = "",
    val email: String = "",
    val phone: String = "",
    val username: String = "",
    @SerialName("full_name") val fullName: String = "",
    @SerialName("avatar_url") val avatarUrl: String? = null,
    val status: String = "",
    @SerialName("ban_reason") val banReason: String? = null,
    @SerialName("created_at") val createdAt: String = ""
)
