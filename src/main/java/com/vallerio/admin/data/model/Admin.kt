/*
 * Admin account record that kotlinx.serialization reads and writes, using snake_case keys for full
 * name and active flag.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing permissions field becomes an empty list and a missing is_active becomes
 * true.
 */
@Serializable
data class Admin(
    val id: String,
    val email: String,
    val username: String,
    @SerialName("full_name") val fullName: String,
    val role: String,
    val permissions: List<String> = emptyList(),
    @SerialName("is_active") val isActive: Boolean = true
)
