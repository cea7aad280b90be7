package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A seller store as the admin sees it; rejectionReason is null unless the store was rejected.
 */
@Serializable
data class StoreAdminModel(
    val id: String = "",
    @SerialName("store_name") val storeName: String = "",
    @SerialName("owner_name") val ownerName: String = "",
    val status: String = "",
    @SerialName("product_count") val productCount: Int = 0,
    @SerialName("rejection_reason") val rejectionReason: String? = null
)
