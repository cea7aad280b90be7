/*
 * Generic serializable response envelope: only success is required, the other fields default to
 * null when absent, and the JSON key request_id maps to requestId.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val error: APIError? = null,
    @SerialName("request_id") val requestId: String? = null,
    val pagination: Pagination? = null,
)
