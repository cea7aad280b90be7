package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product awaiting moderation; missing keys decode to defaults.
 */
@Serializable
data class ProductModerationItem(
    val id: String = "",
    val name: String = "",
    @SerialName("store_name") val storeName: String = "",
    val price: Double = 0.0,
    val category: String = ""
)
