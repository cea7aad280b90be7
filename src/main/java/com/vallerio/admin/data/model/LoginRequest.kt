package com.vallerio.admin.data.model

import kotlinx.serialization.Serializable

/** Body of the admin login call. */
@Serializable
data class LoginRequest(
    val email: String,
    val password: String
)
