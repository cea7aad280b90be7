/*
 * Serializable message with a required type and an optional call id and JSON payload.
 */
package com.vallerio.admin.webrtc

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class SignalMessage(
    val type: String,
    val call_id: String? = null,
    val payload: JsonObject? = null
)
