/*
 * Holds one service's name and status, with latency defaulting to empty.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServiceHealth(
    val name: String,
    val status: String,
    val latency: String = ""
)
