/*
 * Represents one category as a serializable record whose snake_case JSON keys map onto camelCase
 * properties.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults fill absent keys on decoding: empty text, zero counts, active status.
 */
@Serializable
data class CategoryModel(
    val id: String = "",
    @SerialName("name_en") val nameEn: String = "",
    @SerialName("name_ar") val nameAr: String = "",
    val slug: String = "",
    val icon: String = "fa-gem",
    @SerialName("item_count") val itemCount: Int = 0,
    @SerialName("sort_order") val sortOrder: Int = 0,
    @SerialName("is_active") val isActive: Boolean = true,
)
