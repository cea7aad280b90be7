package com.vallerio.admin.data.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for creating content, sent with snake_case keys. Items default to featured and
 * published, but kotlinx omits default values unless the Json instance sets encodeDefaults.
 * featured and status are always sent, so that an edit can switch either back on.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class CreateContentRequest(
    val title: String,
    val category: String,
    val price: String,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String = "",
    @SerialName("video_url") val videoUrl: String? = null,
    @SerialName("location_country") val locationCountry: String? = null,
    @SerialName("location_city") val locationCity: String? = null,
    @SerialName("condition_status") val conditionStatus: String? = null,
    @SerialName("is_negotiable") val isNegotiable: Boolean = false,
    val specs: Map<String, String> = emptyMap(),
    val summary: String = "",
    val body: String = "",
    @EncodeDefault
    val featured: Boolean = true,
    @EncodeDefault
    val status: String = "published",
    val images: List<ContentImageModel> = emptyList()
)
