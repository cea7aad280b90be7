package com.vallerio.admin.feature.marketplace

import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Low two bits equal to 2 mean the caller reports no change. When the composer is also
        // skipping, the previous output is kept and nothing below runs.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1592993139,
                    changed,
                    -1,
                    "com.vallerio.admin.feature.marketplace.MarketplaceAdminScreen.<anonymous>.<anonymous>.<anonymous> (MarketplaceAdminScreen.kt:110)"
                )
            }

            val storesSelected = selectedTab.value == 0
            // Composer.Empty appears only the first time this slot is reached. The click lambda is
            // stored once and reused, so Tab gets the same instance on every recomposition. It
            // captures only selectedTab, so it never goes stale.
            composer.startReplaceGroup(1444789300)
            var storesClick = composer.rememberedValue()
            if (storesClick === Composer.Empty) {
                storesClick = { selectedTab.value = 0 }
                composer.updateRememberedValue(storesClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onStoresClick = storesClick as () -> Unit
            composer.endReplaceGroup()
            // The label is its own remembered composable lambda. A change to the stores count or
            // the selection recomposes only that text, not the whole tab.
            TabKt.Tab_wqdebIU(
                storesSelected,
                onStoresClick,
                null,
                false,
                ComposableLambdaKt.rememberComposableLambda(
                    138468941,
                    true,
                    MarketplaceAdminScreenTabLabels(
                        stores,
                        selectedTab
                    ),
                    composer,
                    54
                ) as Function2<Composer, Int, Unit>,
                null,
                0L,
                0L,
                null,
                composer,
                24624,
                492
            )

            // This must stay 1 to match the pending branch in the body. With any other value this
            // tab could never show as selected.
            val pendingSelected = selectedTab.value == 1
            composer.startReplaceGroup(1444835892)
            var pendingClick = composer.rememberedValue()
            if (pendingClick === Composer.Empty) {
                pendingClick = { selectedTab.value = 1 }
                composer.updateRememberedValue(pendingClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onPendingClick = pendingClick as () -> Unit
            composer.endReplaceGroup()
            TabKt.Tab_wqdebIU(
                pendingSelected,
                onPendingClick,
                null,
                false,
                ComposableLambdaKt.rememberComposableLambda(
                    437670070,
                    true,
                    MarketplaceAdminScreenPendingLabel(pendingProducts),
                    composer,
                    54
                ) as Function2<Composer, Int, Unit>,
                null,
                0L,
                0L,
                null,
                composer,
                24624,
                492
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}

/**
 * For example, 3 stores gives "Stores (3)". The label is gold while tab 0 is selected.
 * Color.Unspecified lets Text fall back to the tab's content color.
 */
internal class MarketplaceAdminScreenTabLabels(
    private val stores: State<List<StoreAdminModel>>,
    private val selectedTab: MutableState<Int>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text(
                "Stores (${stores.value.size})",
                null,
                if (selectedTab.value == 0) GoldPrimary else Color.Unspecified,
                TextUnit.Unspecified,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131066
            )
        }
    }
}

/**
 * Unlike the stores label, this label never changes colour with the selection. An empty list shows
 * "Pending (0)".
 */
internal class MarketplaceAdminScreenPendingLabel(private val pendingProducts: State<List<ProductModerationItem>>) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text(
                "Pending (${pendingProducts.value.size})",
                null,
                Color.Unspecified,
                TextUnit.Unspecified,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
        }
    }
}
