/*
 * Screen states for the marketplace: loading, a failure message, or the loaded stores together
 * with the products awaiting moderation.
 */
package com.vallerio.admin.feature.marketplace

import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.StoreAdminModel

sealed interface MarketplaceUiState {
    object Loading : MarketplaceUiState
    data class Success(val stores: List<StoreAdminModel>, val pendingProducts: List<ProductModerationItem>) : MarketplaceUiState
    data class Error(val message: String) : MarketplaceUiState
}
