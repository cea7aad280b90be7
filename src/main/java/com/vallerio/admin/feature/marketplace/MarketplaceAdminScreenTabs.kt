package com.vallerio.admin.feature.marketplace

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.GoldPrimary

/**
 * Content of the two-tab row. Index 0 is the stores tab and index 1 the pending-products tab,
 * matching the branches in the body's `when`. selectedTab is the same state the body reads, so a
 * click here also switches the content below.
 */
internal class MarketplaceAdminScreenTabs(
    private val selectedTab: MutableState<Int>,
    private val stores: State<List<StoreAdminModel>>,
    private val pendingProducts: State<List<ProductModerationItem>>
) {
    @Composable
    operator fun invoke() {
        val storesSelected = selectedTab.value == 0
        // The click lambda is stored once and reused, so Tab gets the same instance on every
        // recomposition. It captures only selectedTab, so it never goes stale.
        val onStoresClick = remember { { selectedTab.value = 0 } }
        // The label is its own composable. A change to the stores count or the selection
        // recomposes only that text, not the whole tab.
        Tab(
            selected = storesSelected,
            onClick = onStoresClick,
            text = {
                MarketplaceAdminScreenTabLabels(
                    stores,
                    selectedTab
                )()
            },
        )

        // This must stay 1 to match the pending branch in the body. With any other value this
        // tab could never show as selected.
        val pendingSelected = selectedTab.value == 1
        val onPendingClick = remember { { selectedTab.value = 1 } }
        Tab(
            selected = pendingSelected,
            onClick = onPendingClick,
            text = { MarketplaceAdminScreenPendingLabel(pendingProducts)() },
        )
    }
}

/**
 * For example, 3 stores gives "Stores (3)". The label is gold while tab 0 is selected.
 * Color.Unspecified lets Text fall back to the tab's content color.
 */
internal class MarketplaceAdminScreenTabLabels(
    private val stores: State<List<StoreAdminModel>>,
    private val selectedTab: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        Text(
            "Stores (${stores.value.size})",
            color = if (selectedTab.value == 0) GoldPrimary else Color.Unspecified,
        )
    }
}

/**
 * Unlike the stores label, this label never changes colour with the selection. An empty list shows
 * "Pending (0)".
 */
internal class MarketplaceAdminScreenPendingLabel(private val pendingProducts: State<List<ProductModerationItem>>) {
    @Composable
    operator fun invoke() {
        Text(
            "Pending (${pendingProducts.value.size})",
            color = Color.Unspecified,
        )
    }
}
