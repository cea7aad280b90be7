/*
 * Holds one image record tied to a content item, mapped by kotlinx.serialization to snake_case
 * keys like content_id and sort_order.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts missing keys; only caption may be null.
 */
@Serializable
data class ContentImageModel(
    val id: String = "",
    @SerialName("content_id") val contentId: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    val caption: String? = null,
    @SerialName("sort_order") val sortOrder: Int = 0,
    @SerialName("is_primary") val isPrimary: Boolean = false,
    @SerialName("created_at") val createdAt: String = ""
)
