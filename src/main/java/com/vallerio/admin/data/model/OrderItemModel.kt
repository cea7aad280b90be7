/*
 * Holds one line item of an order as a serializable record, with snake_case JSON keys mapped to
 * camelCase properties through SerialName.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that leaves a key out still decodes: to an empty string, a
 * null contentId or a quantity of 1; prices stay strings.
 */
@Serializable
data class OrderItemModel(
    val id: String = "",
    @SerialName("order_id") val orderId: String = "",
    @SerialName("content_id") val contentId: String? = null,
    @SerialName("item_title") val itemTitle: String = "",
    val category: String = "",
    @SerialName("thumbnail_url") val thumbnailUrl: String = "",
    val quantity: Int = 1,
    @SerialName("unit_price") val unitPrice: String = "",
    val subtotal: String = ""
)
