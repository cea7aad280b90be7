package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product awaiting moderation; missing keys decode to defaults.
 */
@Serializable
data class ProductModerationItem(
    val id: String = "",
    val title: String = "",
    @SerialName("store_name") val storeName: String = "",
    val price: String = "",
    val currency: String = "",
    val category: String = ""
)
