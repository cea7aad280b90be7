/*
 * Marketplace moderation screen for stores and pending products. MarketplaceAdminScreen collects
 * the view model's flows and keeps the tab, store filter, search text and dialog targets in
 * remembered state. It passes all of these to MarketplaceAdminScreenBody, which shows
 * StoresTabContent or ModerationTabContent. A non-null reject target opens a dialog that demands a
 * reason and then calls rejectStore or rejectProduct; a history target opens a dialog listing the
 * view model's historyItems. Toast messages from the view model are shown once and then cleared,
 * and the remaining composables draw cards and counts from the data and callbacks they are given.
 */
package com.vallerio.admin.feature.marketplace

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.statusWarning
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

// The pieces that implement a composable function type are called inside a lambda: handed over as
// the lambda itself, the Compose compiler gives them no interface bridge (AbstractMethodError).

/**
 * Stores and product moderation in two tabs. The screen holds the UI state; MarketplaceAdminScreenBody
 * draws the tabs, and the reject and history dialogs read the same state.
 */
@Composable
fun MarketplaceAdminScreen(viewModel: MarketplaceAdminViewModel) {
    // Needed for the Toast below.
    val context = LocalContext.current
    // These three stay as State objects and are passed to MarketplaceAdminScreenBody, which reads
    // their values where it draws.
    val stores = viewModel.stores.collectAsState()
    val pendingProducts = viewModel.pendingProducts.collectAsState()
    val isActionLoading = viewModel.isActionLoading.collectAsState()
    // Read directly here, because the toast effect and the history dialog below use these values.
    val toastMessage by viewModel.toastMessage.collectAsState()
    val historyItems by viewModel.historyItems.collectAsState()
    val isHistoryLoading by viewModel.isHistoryLoading.collectAsState()

    // 0 shows the stores tab and 1 shows the moderation tab.
    val selectedTab = remember { mutableStateOf(0) }
    // The view model outlives this screen, so the chip starts from the filter its list was loaded with.
    val selectedStoreFilter = remember { mutableStateOf(viewModel.currentStoreFilter) }
    // Search text for the stores tab, matched against store names in StoresTabContent.
    val storeSearchQuery = remember { mutableStateOf("") }
    // A non-null store or product target opens the reject dialog. If both were set, the store
    // supplies the title and is the one the confirm acts on.
    val rejectStoreTarget = remember { mutableStateOf<StoreAdminModel?>(null) }
    val rejectProductTarget = remember { mutableStateOf<ProductModerationItem?>(null) }
    // One reason field serves both store and product rejection. Closing the dialog clears the
    // targets but not this text.
    val rejectionReasonInput = remember { mutableStateOf("") }
    // True after a blank confirm; any edit to the reason sets it back to false.
    val rejectionError = remember { mutableStateOf(false) }
    // The product whose history dialog is open; null keeps the dialog closed.
    val showHistoryProductTarget = remember { mutableStateOf<ProductModerationItem?>(null) }

    // Keyed on the message, so a non-null message is shown once and clearToast then sets it back
    // to null. That reruns the effect, which stops at the null check. Because of this reset, the
    // same text sent again later changes the key and is shown again.
    LaunchedEffect(toastMessage) {
        val msg = toastMessage ?: return@LaunchedEffect
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        viewModel.clearToast()
    }

    // The body is built with all the state holders and then called with the scaffold's padding, as
    // the note at the top of the file requires.
    Scaffold(
        containerColor = backgroundDark,
    ) { innerPadding ->
        MarketplaceAdminScreenBody(
            viewModel, selectedTab, stores, pendingProducts, selectedStoreFilter, storeSearchQuery,
            rejectStoreTarget, rejectionReasonInput, rejectionError, isActionLoading,
            rejectProductTarget, showHistoryProductTarget,
        )(innerPadding)
    }

    // Read into locals so the null checks smart-cast inside the dialog lambdas, since State values
    // cannot be smart-cast.
    val rejectingStore = rejectStoreTarget.value
    val rejectingProduct = rejectProductTarget.value
    if (rejectingStore != null || rejectingProduct != null) {
        // Clears both targets, which hides the dialog on the next recomposition.
        val closeRejectDialog = {
            rejectStoreTarget.value = null
            rejectProductTarget.value = null
        }
        // Dismissing by back or by an outside tap goes through closeRejectDialog and sends
        // nothing.
        AlertDialog(
            onDismissRequest = closeRejectDialog,
            containerColor = surfaceDark,
            title = {
                Text(
                    if (rejectingStore != null) "رفض المتجر: ${rejectingStore.storeName}" else "رفض المعروض: ${rejectingProduct?.title}",
                    color = textPrimary,
                    fontSize = 16.sp,
                )
            },
            text = {
                OutlinedTextField(
                    value = rejectionReasonInput.value,
                    onValueChange = {
                        rejectionReasonInput.value = it
                        rejectionError.value = false
                    },
                    label = { Text("سبب الرفض") },
                    isError = rejectionError.value,
                    supportingText = if (rejectionError.value) {
                        { Text("سبب الرفض إلزامي", color = statusDanger) }
                    } else null,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    val reason = rejectionReasonInput.value
                    // A blank reason keeps the dialog open with the error shown; nothing is sent.
                    if (reason.isBlank()) {
                        rejectionError.value = true
                    } else {
                        // The store is checked first, so a store target wins. The reason goes out
                        // as typed, so " late " is sent with its spaces.
                        if (rejectingStore != null) {
                            viewModel.rejectStore(rejectingStore.id, reason)
                        } else if (rejectingProduct != null) {
                            viewModel.rejectProduct(rejectingProduct.id, reason)
                        }
                        // The dialog closes as soon as the call is made, without waiting for its
                        // result.
                        closeRejectDialog()
                    }
                }) { Text("تأكيد الرفض", color = statusDanger) }
            },
            dismissButton = {
                TextButton(onClick = closeRejectDialog) { Text("إلغاء", color = textSecondary) }
            },
        )
    }

    val historyProduct = showHistoryProductTarget.value
    if (historyProduct != null) {
        // Dismissing the dialog or pressing close clears the target, and historyItems is left as
        // it is.
        AlertDialog(
            onDismissRequest = { showHistoryProductTarget.value = null },
            containerColor = surfaceDark,
            title = { Text("سجل التدقيق: ${historyProduct.title}", color = textPrimary, fontSize = 16.sp) },
            text = {
                when {
                    // Loading takes precedence, so a spinner shows even while older entries are
                    // still in historyItems.
                    isHistoryLoading -> CircularProgressIndicator(color = goldPrimary)
                    // A finished, empty list shows the no-history text instead of an empty column.
                    historyItems.isEmpty() -> Text("لا يوجد سجل لهذا المعروض", color = textSecondary)
                    else -> Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // Entries appear in the order the list holds them, each with its action,
                        // an optional reason and an author line.
                        historyItems.forEach { entry ->
                            Column {
                                Text(entry.action, color = goldPrimary, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                                if (entry.reason.isNotBlank()) {
                                    Text(entry.reason, color = textPrimary, fontSize = 12.sp)
                                }
                                // A null admin name shows as "-", giving "- · " followed by
                                // createdAt as it stands.
                                Text("${entry.adminName ?: "-"} · ${entry.createdAt}", color = textSecondary, fontSize = 11.sp)
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showHistoryProductTarget.value = null }) { Text("إغلاق", color = goldPrimary) }
            },
        )
    }
}

/**
 * Tab 0: counts by status, the status chips, the search field and the stores whose name holds the
 * query.
 */
@Composable
internal fun StoresTabContent(
    stores: List<StoreAdminModel>,
    selectedFilter: String,
    searchQuery: String,
    onSearchChange: (String) -> Unit,
    onFilterChange: (String) -> Unit,
    onApproveStore: (StoreAdminModel) -> Unit,
    onRejectStoreClick: (StoreAdminModel) -> Unit,
    onSuspendStore: (StoreAdminModel) -> Unit,
    isActionLoading: Boolean,
) {
    // Counts run over all the stores passed in, before the search, and match the exact lower-case
    // status. Suspended or unknown statuses fall into none of the counts.
    val approvedCount = stores.count { it.status == "approved" }
    val pendingCount = stores.count { it.status == "pending" }
    val rejectedCount = stores.count { it.status == "rejected" }
    // Case-insensitive substring match on the trimmed query, so "  ROSE " finds "Rose Garden", and
    // a blank query keeps every store. selectedFilter is not applied here; it is only handed to
    // the chip row.
    val visibleStores = stores.filter { it.storeName.contains(searchQuery.trim(), ignoreCase = true) }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The metrics piece is called with this LazyItemScope as its receiver.
        item { StoresTabContentMetrics(stores.size, approvedCount, pendingCount, rejectedCount)(this) }
        // The chip row gets the total, the per-status counts and the selected filter, and reports
        // a new choice through onFilterChange.
        item { StoreFilterRow(stores.size, pendingCount, approvedCount, rejectedCount, selectedFilter, onFilterChange)() }
        item { SearchFieldItem(searchQuery, onSearchChange)() }
        // Keys come from each store's id, so the ids in visibleStores must be unique, because
        // LazyColumn rejects duplicate keys.
        items(
            visibleStores.size,
            key = ItemKeyLookup({ (it as StoreAdminModel).id }, visibleStores),
            contentType = ItemContentTypeLookup(DefaultItemContentType, visibleStores),
        ) { index ->
            StoreAdminCard(visibleStores[index], onApproveStore, onRejectStoreClick, onSuspendStore, isActionLoading)
        }
    }
}

/**
 * One store: name, status, product count, the rejection reason when there is one, and the actions
 * its status allows (approve unless approved, reject while pending, suspend when approved).
 */
@Composable
internal fun StoreAdminCard(
    store: StoreAdminModel,
    onApproveStore: (StoreAdminModel) -> Unit,
    onRejectStoreClick: (StoreAdminModel) -> Unit,
    onSuspendStore: (StoreAdminModel) -> Unit,
    isActionLoading: Boolean,
) {
    // Known statuses get an Arabic label and a colour. Any other status is shown as its raw text
    // in the secondary colour.
    val (statusText, statusColor) = when (store.status) {
        "approved" -> "معتمد" to statusSuccess
        "pending" -> "قيد المراجعة" to statusWarning
        "rejected" -> "مرفوض" to statusDanger
        "suspended" -> "معلق" to statusDanger
        else -> store.status to textSecondary
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardDark),
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(store.storeName, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    if (store.ownerName.isNotBlank()) {
                        Text(store.ownerName, color = textSecondary, fontSize = 12.sp)
                    }
                }
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusColor.copy(alpha = 0.15f),
                    content = { StoreAdminCardStatusText(statusText, statusColor)() },
                )
            }
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = goldPrimary.copy(alpha = 0.12f),
                content = { StoreAdminCardProductCountText(store)() },
            )
            // The rejection box appears only when the reason has non-blank text; null, empty or
            // all-space reasons hide it.
            if (!store.rejectionReason.isNullOrBlank()) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = statusDanger.copy(alpha = 0.1f),
                    content = { StoreAdminCardRejectionText(store)() },
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Actions depend on status: pending gets approve and reject, approved gets only
                // suspend, and rejected, suspended or any other status gets only approve.
                if (store.status != "approved") {
                    Button(
                        onClick = remember(onApproveStore, store) { ApproveStoreAction(onApproveStore, store) },
                        enabled = !isActionLoading,
                        colors = ButtonDefaults.buttonColors(containerColor = statusSuccess),
                    ) { Text("اعتماد") }
                }
                if (store.status == "pending") {
                    OutlinedButton(
                        onClick = remember(onRejectStoreClick, store) { RejectStoreAction(onRejectStoreClick, store) },
                        enabled = !isActionLoading,
                    ) { Text("رفض", color = statusDanger) }
                }
                if (store.status == "approved") {
                    OutlinedButton(
                        onClick = remember(onSuspendStore, store) { SuspendStoreAction(onSuspendStore, store) },
                        enabled = !isActionLoading,
                    ) { Text("تعليق", color = statusWarning) }
                }
            }
        }
    }
}

/**
 * Tab 1: the products awaiting moderation, one card each, keyed by id.
 */
@Composable
internal fun ModerationTabContent(
    products: List<ProductModerationItem>,
    onApproveProduct: (ProductModerationItem) -> Unit,
    onRejectProductClick: (ProductModerationItem) -> Unit,
    onViewHistoryClick: (ProductModerationItem) -> Unit,
    isActionLoading: Boolean,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With no products, this message is the only item, and the items call below adds nothing.
        if (products.isEmpty()) {
            item { Text("لا توجد معروضات بانتظار المراجعة", color = textSecondary, fontSize = 13.sp) }
        }
        // Keyed by product id, so ids must be unique. The content type lambda returns null for
        // every product, so all rows share one type.
        items(
            products.size,
            key = ModerationTabContentItemKey({ it.id }, products),
            contentType = ModerationTabContentItemType({ null }, products),
        ) { index ->
            ModerationTabContentItemContent(
                products, onApproveProduct, onRejectProductClick, onViewHistoryClick, isActionLoading,
            )(this, index)
        }
    }
}

/**
 * A pending product: name, store, price and category, with approve, reject and history actions.
 */
@Composable
internal fun ProductModerationCard(
    product: ProductModerationItem,
    onApprove: () -> Unit,
    onReject: () -> Unit,
    onViewHistory: () -> Unit,
    isActionLoading: Boolean,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardDark),
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(product.title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(product.storeName, color = textSecondary, fontSize = 12.sp)
                }
                // The category chip is left out when the category is blank.
                if (product.category.isNotBlank()) {
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = surfaceDark,
                        content = { ProductModerationCardCategoryText(product)() },
                    )
                }
            }
            // Trim removes the space left by a blank currency, so a price of 25 with no currency
            // reads "25", not "25 ".
            Text("${product.price} ${product.currency}".trim(), color = goldPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Button(
                    onClick = onApprove,
                    enabled = !isActionLoading,
                    colors = ButtonDefaults.buttonColors(containerColor = statusSuccess),
                ) { Text("اعتماد") }
                // Approve and reject are disabled while an action is loading, but the history
                // button below stays enabled.
                OutlinedButton(onClick = onReject, enabled = !isActionLoading) { Text("رفض", color = statusDanger) }
                TextButton(onClick = onViewHistory) { Text("السجل", color = goldPrimary) }
            }
        }
    }
}

/** A small count card: the value large in its colour, the label under it. */
@Composable
internal fun AdminStatMetricCard(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // Sizing comes from the caller's modifier, such as a weight inside a row.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = cardDark),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // The label is cut to one line, so a long label cannot make this card taller than its
            // neighbours.
            Text(label, color = textSecondary, fontSize = 10.sp, maxLines = 1)
        }
    }
}
