package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of an order status change; null fields are left unchanged by the server.
 */
@Serializable
data class UpdateOrderStatusRequest(
    @SerialName("order_status") val orderStatus: String? = null,
    @SerialName("payment_status") val paymentStatus: String? = null,
    @SerialName("admin_notes") val adminNotes: String? = null
)
