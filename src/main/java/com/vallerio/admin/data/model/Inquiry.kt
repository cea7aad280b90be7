package com.vallerio.admin.data.model

import kotlinx.serialization.Serializable

/**
 * A customer inquiry as listed by the admin API; missing keys decode to defaults.
 */
@Serializable
data class Inquiry(
    val id: String = "",
    val status: String = "",
    val notes: String = ""
)
