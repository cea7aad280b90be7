/*
 * Draws the marketplace admin screen: a two-tab row above either the store list or the product
 * moderation list. The class holds Compose state objects owned by its caller, reads them during
 * composition, and hands the child lists callbacks that either write those states or call the view
 * model. Approve, suspend, filter and history actions go to the view model, while the reject
 * actions only record a target and reset the shared reason input and error flag. The two helpers
 * at the end write local state first and then call the view model.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.GoldPrimary
import com.vallerio.admin.ui.theme.SurfaceDark

/**
 * Every field is a state holder passed in from outside, so a write made here is seen by any other
 * composable that reads the same holder.
 */
internal class MarketplaceAdminScreenBody(
    private val viewModel: MarketplaceAdminViewModel,
    private val selectedTab: MutableState<Int>,
    private val stores: State<List<StoreAdminModel>>,
    private val pendingProducts: State<List<ProductModerationItem>>,
    private val selectedStoreFilter: MutableState<String>,
    private val storeSearchQuery: MutableState<String>,
    private val rejectStoreTarget: MutableState<StoreAdminModel?>,
    private val rejectionReasonInput: MutableState<String>,
    private val rejectionError: MutableState<Boolean>,
    private val isActionLoading: State<Boolean>,
    private val rejectProductTarget: MutableState<ProductModerationItem?>,
    private val showHistoryProductTarget: MutableState<ProductModerationItem?>
) {
    /**
     * innerPadding is applied to the whole column, so both the tab row and the selected tab's
     * content sit inside the padded area.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The indicator sits under the tab that selectedTab names.
            TabRow(
                selectedTabIndex = selectedTab.value,
                containerColor = SurfaceDark,
                contentColor = GoldPrimary,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[selectedTab.value]),
                        color = GoldPrimary,
                    )
                },
                tabs = { MarketplaceAdminScreenTabs(selectedTab, stores, pendingProducts)() },
            )
            // Each tab is its own group. Switching tabs drops the other tab's remembered
            // callbacks instead of mixing up their slots. Any value other than 0 or 1 shows only
            // the tab row.
            when (selectedTab.value) {
                0 -> {
                    // Reading these values inside this branch makes the stores group recompose
                    // when the list, the filter or the search text changes.
                    val storeList = stores.value
                    val storeFilter = selectedStoreFilter.value
                    val searchQuery = storeSearchQuery.value
                    // Typing writes straight into storeSearchQuery, and the next recomposition
                    // reads it back into searchQuery above.
                    val onSearchChange = remember { { query: String -> storeSearchQuery.value = query } }

                    // Keyed on viewModel, so the callback is rebuilt only when a different view
                    // model instance is passed in.
                    val onFilterChange = remember(viewModel) {
                        { status: String ->
                            filterStoresAndUpdate(viewModel, selectedStoreFilter, status)
                        }
                    }
                    val onApproveStore = remember(viewModel) {
                        { store: StoreAdminModel -> viewModel.approveStore(store.id) }
                    }
                    // Clears the reason and error left from an earlier rejection, so a new
                    // rejection starts with an empty reason and no error; no view model call
                    // happens here.
                    val onRejectStore = remember {
                        { store: StoreAdminModel ->
                            rejectStoreTarget.value = store
                            rejectionReasonInput.value = ""
                            rejectionError.value = false
                        }
                    }
                    val onSuspendStore = remember(viewModel) {
                        { store: StoreAdminModel -> viewModel.suspendStore(store.id) }
                    }

                    // Arguments are positional, so their order must match StoresTabContent's
                    // parameter order; isActionLoading is read here, so a loading change
                    // recomposes this list.
                    StoresTabContent(
                        storeList,
                        storeFilter,
                        searchQuery,
                        onSearchChange,
                        onFilterChange,
                        onApproveStore,
                        onRejectStore,
                        onSuspendStore,
                        isActionLoading.value,
                    )
                }
                1 -> {
                    val productList = pendingProducts.value

                    val onApproveProduct = remember(viewModel) {
                        { product: ProductModerationItem -> viewModel.approveProduct(product.id) }
                    }
                    // Mirrors the store reject callback but sets rejectProductTarget; both reject
                    // paths share rejectionReasonInput and rejectionError.
                    val onRejectProduct = remember {
                        { product: ProductModerationItem ->
                            rejectProductTarget.value = product
                            rejectionReasonInput.value = ""
                            rejectionError.value = false
                        }
                    }
                    val onShowHistory = remember(viewModel) {
                        { product: ProductModerationItem ->
                            loadProductHistoryAndShow(viewModel, showHistoryProductTarget, product)
                        }
                    }

                    // Receives the pending list and the three product callbacks in positional
                    // order, plus the current loading flag.
                    ModerationTabContent(
                        productList,
                        onApproveProduct,
                        onRejectProduct,
                        onShowHistory,
                        isActionLoading.value,
                    )
                }
                else -> {
                }
            }
        }
    }
}

/**
 * The status string is stored and forwarded as given, with no check against known filter values.
 */
private fun filterStoresAndUpdate(
    viewModel: MarketplaceAdminViewModel,
    selectedStoreFilter: MutableState<String>,
    status: String
) {
    // The selection is stored before the view model call, so the UI shows the new filter even
    // while filtering is still pending.
    selectedStoreFilter.value = status
    viewModel.filterStores(status)
}

private fun loadProductHistoryAndShow(
    viewModel: MarketplaceAdminViewModel,
    showHistoryProductTarget: MutableState<ProductModerationItem?>,
    product: ProductModerationItem
) {
    // The product is recorded as the history target before the view model loads history for
    // product.id.
    showHistoryProductTarget.value = product
    viewModel.loadProductHistory(product.id)
}
