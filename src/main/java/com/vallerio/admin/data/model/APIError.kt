/*
 * Serializable error record pairing a code with a message, nested as APIResponse's optional error.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.Serializable

@Serializable
data class APIError(
    val code: String,
    val message: String,
)
