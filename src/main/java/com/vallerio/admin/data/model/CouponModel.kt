/*
 * Describes one coupon for kotlinx.serialization, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional when decoding, so a missing discount_type becomes percentage.
 */
@Serializable
data class CouponModel(
    val id: String = "",
    val code: String = "",
    @SerialName("discount_type") val discountType: String = "percentage",
    @SerialName("discount_value") val discountValue: Double = 0.0,
    @SerialName("min_order_value") val minOrderValue: Double = 0.0,
    @SerialName("used_count") val usedCount: Int = 0,
    @SerialName("is_valid") val isValid: Boolean = true
)
