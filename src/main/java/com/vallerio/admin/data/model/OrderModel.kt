package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An order with its customer, delivery and payment details; missing keys decode to defaults, and
 * amounts stay strings.
 */
@Serializable
data class OrderModel(
    val id: String = "",
    @SerialName("order_number") val orderNumber: String = "",
    @SerialName("customer_name") val customerName: String = "",
    @SerialName("customer_email") val customerEmail: String = "",
    @SerialName("customer_phone") val customerPhone: String = "",
    @SerialName("delivery_country") val deliveryCountry: String = "",
    @SerialName("delivery_city") val deliveryCity: String = "",
    @SerialName("delivery_address") val deliveryAddress: String = "",
    @SerialName("total_amount") val totalAmount: String = "",
    @SerialName("payment_method") val paymentMethod: String = "",
    val currency: String = "",
    @SerialName("client_notes") val clientNotes: String = "",
    val status: String = "",
    val items: List<OrderItemModel> = emptyList()
)
