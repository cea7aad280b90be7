/*
 * A serializable request body that pairs a new status with its reason.
 */
package com.vallerio.admin.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class UpdateStatusBody(val status: String, val reason: String)
