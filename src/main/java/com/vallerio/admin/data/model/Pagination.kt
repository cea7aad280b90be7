package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Page info of a list reply; every key may be absent.
 */
@Serializable
data class Pagination(
    val page: Int = 1,
    @SerialName("per_page") val perPage: Int = 0,
    val total: Long = 0,
    @SerialName("total_pages") val totalPages: Int = 0
)
