/*
 * Holds one call session record, mapping its snake_case JSON keys onto Kotlin properties through
 * kotlinx.serialization.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding accepts input without the fields that have defaults, but fails if any field without a
 * default is missing.
 */
@Serializable
data class CallSession(
    val id: String = "",
    @SerialName("call_id") val callId: String,
    @SerialName("caller_id") val callerId: String,
    @SerialName("caller_name") val callerName: String,
    @SerialName("call_type") val callType: String,
    val status: String,
    @SerialName("started_at") val startedAt: String = "",
    @SerialName("duration_seconds") val durationSeconds: Int = 0,
    @SerialName("disconnect_reason") val disconnectReason: String? = null
)
