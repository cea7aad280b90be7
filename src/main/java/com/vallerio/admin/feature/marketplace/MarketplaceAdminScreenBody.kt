package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.GoldPrimary
import com.vallerio.admin.ui.theme.SurfaceDark

/**
 * Scaffold content that receives innerPadding. It holds the screen's state objects by reference,
 * so every callback built here writes straight into the screen's state, and the dialogs read that
 * same state.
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
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits 1–2 describe innerPadding, and 0 means the caller did not say. Compare with the
        // last value: 4 means changed, 2 means the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(innerPadding)) 4 else 2
        }
        // Mask 19 covers the padding bits plus the force bit. A result of 18 means the padding is
        // unchanged and no recomposition was forced, so the whole body can be skipped.
        if ((dirty and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    128036417,
                    dirty,
                    -1,
                    "com.vallerio.admin.feature.marketplace.MarketplaceAdminScreen.<anonymous> (MarketplaceAdminScreen.kt:98)"
                )
            }

            // Padding comes after fillMaxSize, so the column fills the screen but its content
            // stays inside the scaffold's bars.
            val modifier = Modifier.fillMaxSize().padding(innerPadding)

            // Column layout node
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -483455358,
                "CC(Column)P(2,3,1)85@4251L61,86@4317L133:Column.kt#2w3rfo"
            )
            val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh"
            )
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val compositionLocalMap = composer.currentCompositionLocalMap
            val materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new layout node is created only on first insertion; otherwise the existing node is
            // reused. The set_impl calls below write a property only when its value differs.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(nodeComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(nodeComposer, compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is pushed to the node only when the node is new or the hash moved. This
            // avoids a write on every recomposition.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                nodeComposer.updateRememberedValue(compositeKeyHash)
                nodeComposer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl_2(nodeComposer, materializedModifier, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(composer, -384862393, "C87@4365L9:Column.kt#2w3rfo")

            // The indicator is a shared singleton lambda, so TabRow receives the same instance
            // every time.
            val indicator: Function3<List<TabPosition>, Composer, Int, Unit> =
                `ComposableSingletons$MarketplaceAdminScreenKt`.INSTANCE.`getLambda_3$app_release`()
            TabRowKt.TabRow_pAZo6Ak(
                selectedTab.value,
                null,
                SurfaceDark,
                GoldPrimary,
                indicator,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    1592993139,
                    true,
                    MarketplaceAdminScreenTabs(selectedTab, stores, pendingProducts),
                    composer,
                    54
                ) as Function2<Composer, Int, Unit>,
                composer,
                1597440,
                34
            )

            // Each tab opens a replace group with its own key. Switching tabs drops the other
            // tab's remembered callbacks instead of mixing up their slots. Any value other than 0
            // or 1 shows only the tab row.
            when (selectedTab.value) {
                0 -> {
                    composer.startReplaceGroup(1247161025)
                    val storeList = stores.value
                    val storeFilter = selectedStoreFilter.value
                    val searchQuery = storeSearchQuery.value

                    composer.startReplaceGroup(317333531)
                    var searchChange = composer.rememberedValue()
                    if (searchChange === Composer.Empty) {
                        searchChange = { query: String -> storeSearchQuery.value = query }
                        composer.updateRememberedValue(searchChange)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSearchChange = searchChange as (String) -> Unit
                    composer.endReplaceGroup()

                    // Callbacks that capture viewModel are rebuilt when a different instance
                    // arrives. Otherwise they would keep calling the old view model. Callbacks
                    // that capture only state are built once.
                    composer.startReplaceGroup(317335817)
                    val filterChanged = composer.changedInstance(viewModel)
                    var filterChange = composer.rememberedValue()
                    if (filterChanged || filterChange === Composer.Empty) {
                        filterChange = { status: String ->
                            filterStoresAndUpdate(viewModel, selectedStoreFilter, status)
                        }
                        composer.updateRememberedValue(filterChange)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onFilterChange = filterChange as (String) -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(317341411)
                    val approveChanged = composer.changedInstance(viewModel)
                    var approveStore = composer.rememberedValue()
                    if (approveChanged || approveStore === Composer.Empty) {
                        approveStore = { store: StoreAdminModel -> viewModel.approveStore(store.id) }
                        composer.updateRememberedValue(approveStore)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onApproveStore = approveStore as (StoreAdminModel) -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(317344121)
                    var rejectStore = composer.rememberedValue()
                    if (rejectStore === Composer.Empty) {
                        // Rejecting only sets the target store. The reason text and error flag are
                        // cleared so input from an earlier rejection does not carry over. These
                        // two fields are shared with product rejection.
                        rejectStore = { store: StoreAdminModel ->
                            rejectStoreTarget.value = store
                            rejectionReasonInput.value = ""
                            rejectionError.value = false
                        }
                        composer.updateRememberedValue(rejectStore)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onRejectStore = rejectStore as (StoreAdminModel) -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(317351203)
                    val suspendChanged = composer.changedInstance(viewModel)
                    var suspendStore = composer.rememberedValue()
                    if (suspendChanged || suspendStore === Composer.Empty) {
                        suspendStore = { store: StoreAdminModel -> viewModel.suspendStore(store.id) }
                        composer.updateRememberedValue(suspendStore)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSuspendStore = suspendStore as (StoreAdminModel) -> Unit
                    composer.endReplaceGroup()

                    // isActionLoading is read here, so a change in the loading flag recomposes
                    // this body and passes the new value down.
                    MarketplaceAdminScreenKt.StoresTabContent(
                        storeList,
                        storeFilter,
                        searchQuery,
                        onSearchChange,
                        onFilterChange,
                        onApproveStore,
                        onRejectStore,
                        onSuspendStore,
                        isActionLoading.value,
                        composer,
                        1575936
                    )
                    composer.endReplaceGroup()
                }
                1 -> {
                    composer.startReplaceGroup(1248127853)
                    val productList = pendingProducts.value

                    composer.startReplaceGroup(317362245)
                    val approveChanged = composer.changedInstance(viewModel)
                    var approveProduct = composer.rememberedValue()
                    if (approveChanged || approveProduct === Composer.Empty) {
                        approveProduct = { product: ProductModerationItem -> viewModel.approveProduct(product.id) }
                        composer.updateRememberedValue(approveProduct)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onApproveProduct = approveProduct as (ProductModerationItem) -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(317365083)
                    var rejectProduct = composer.rememberedValue()
                    if (rejectProduct === Composer.Empty) {
                        // This is the same reset as for stores. Both reset paths must clear both
                        // fields, because the two rejection flows share them.
                        rejectProduct = { product: ProductModerationItem ->
                            rejectProductTarget.value = product
                            rejectionReasonInput.value = ""
                            rejectionError.value = false
                        }
                        composer.updateRememberedValue(rejectProduct)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onRejectProduct = rejectProduct as (ProductModerationItem) -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(317372471)
                    val historyChanged = composer.changedInstance(viewModel)
                    var showHistory = composer.rememberedValue()
                    if (historyChanged || showHistory === Composer.Empty) {
                        showHistory = { product: ProductModerationItem ->
                            loadProductHistoryAndShow(viewModel, showHistoryProductTarget, product)
                        }
                        composer.updateRememberedValue(showHistory)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onShowHistory = showHistory as (ProductModerationItem) -> Unit
                    composer.endReplaceGroup()

                    MarketplaceAdminScreenKt.ModerationTabContent(
                        productList,
                        onApproveProduct,
                        onRejectProduct,
                        onShowHistory,
                        isActionLoading.value,
                        composer,
                        384
                    )
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(1248867296)
                    composer.endReplaceGroup()
                }
            }

            // Markers close in reverse order of opening: column content, then the node, then
            // ReusableComposeNode, Layout and Column. Reordering or dropping one leaves the groups
            // unbalanced.
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}

/**
 * Sets the chip selection and the view model's filter with the same status string, keeping them in
 * step.
 */
private fun filterStoresAndUpdate(
    viewModel: MarketplaceAdminViewModel,
    selectedStoreFilter: MutableState<String>,
    status: String
) {
    selectedStoreFilter.value = status
    viewModel.filterStores(status)
}

/**
 * The target product is set first, then history is requested for that same product id.
 */
private fun loadProductHistoryAndShow(
    viewModel: MarketplaceAdminViewModel,
    showHistoryProductTarget: MutableState<ProductModerationItem?>,
    product: ProductModerationItem
) {
    showHistoryProductTarget.value = product
    viewModel.loadProductHistory(product.id)
}
