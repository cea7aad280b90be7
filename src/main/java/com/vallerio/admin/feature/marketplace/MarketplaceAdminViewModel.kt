/*
 * Drives an admin screen that moderates marketplace sellers and their pending product listings.
 * Each piece of state is a private MutableStateFlow exposed as a read-only StateFlow. Every load
 * and action runs in viewModelScope and calls the repository, which returns Result values. After a
 * successful action it re-fetches the affected lists and then rebuilds uiState as Success from the
 * current store and product lists. Failed fetches keep the last lists, while failed actions put an
 * error text into toastMessage until clearToast resets it.
 */
package com.vallerio.admin.feature.marketplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallerio.admin.data.model.ModerationHistoryItem
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.data.repository.MarketplaceAdminRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MarketplaceAdminViewModel @Inject constructor(
    private val repository: MarketplaceAdminRepository
) : ViewModel() {

    /**
     * Starts as Loading, and only refreshAll sets Loading again. Every other path replaces it with
     * Success, even when the fetches behind it failed.
     */
    private val _uiState = MutableStateFlow<MarketplaceUiState>(MarketplaceUiState.Loading)
    val uiState: StateFlow<MarketplaceUiState> = _uiState.asStateFlow()

    // Seller / store list
    private val _stores = MutableStateFlow<List<StoreAdminModel>>(emptyList())
    val stores: StateFlow<List<StoreAdminModel>> = _stores.asStateFlow()

    private val _pendingProducts = MutableStateFlow<List<ProductModerationItem>>(emptyList())
    val pendingProducts: StateFlow<List<ProductModerationItem>> = _pendingProducts.asStateFlow()

    // Actions metadata
    private val _isActionLoading = MutableStateFlow(false)
    val isActionLoading: StateFlow<Boolean> = _isActionLoading.asStateFlow()

    /**
     * Null means no toast is pending. A StateFlow skips a value equal to its current one, so
     * setting the same message twice without clearToast in between emits only once.
     */
    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    // Moderation history dialog
    private val _historyItems = MutableStateFlow<List<ModerationHistoryItem>>(emptyList())
    val historyItems: StateFlow<List<ModerationHistoryItem>> = _historyItems.asStateFlow()
    private val _isHistoryLoading = MutableStateFlow(false)
    val isHistoryLoading: StateFlow<Boolean> = _isHistoryLoading.asStateFlow()

    // Active filter tracking ("" means no status filter)
    var currentStoreFilter: String = ""
    var currentStoreQuery = ""

    init {
        // Starts the first load as soon as the ViewModel is created, so the screen leaves Loading
        // without calling anything itself.
        refreshAll()
    }

    fun clearToast() {
        _toastMessage.value = null
    }

    fun refreshAll() {
        viewModelScope.launch {
            _uiState.value = MarketplaceUiState.Loading
            
            // Pipeline: load stores and then products
            loadStoresInternal()
            // Both loads are sequential suspend calls in one coroutine, so products are fetched
            // only after stores return. Success is built only once both have finished.
            loadProductsInternal()
            
            _uiState.value = MarketplaceUiState.Success(
                stores = _stores.value,
                pendingProducts = _pendingProducts.value
            )
        }
    }

    private suspend fun loadStoresInternal() {
        // Reads currentStoreFilter on every call, so the reloads after each action keep the filter
        // last set by filterStores.
        repository.fetchSellers(currentStoreFilter)
            .onSuccess { _stores.value = it }
            // Failures leave the current list unchanged
    }

    private suspend fun loadProductsInternal() {
        repository.fetchPendingProducts()
            .onSuccess { _pendingProducts.value = it }
    }

    fun filterStores(status: String) {
        // The filter is stored before launching, so this reload and all later action reloads use
        // it.
        currentStoreFilter = status
        viewModelScope.launch {
            loadStoresInternal()
            // No Loading state is set here, so the previous store list stays visible until the
            // fetch returns.
            _uiState.value = MarketplaceUiState.Success(_stores.value, _pendingProducts.value)
        }
    }

    // ──────────── Seller / Store Actions ────────────

    fun approveStore(storeId: String) {
        viewModelScope.launch {
            // One flag is shared by all actions. It covers both the repository call and the reload
            // that follows a success.
            _isActionLoading.value = true
            repository.approveSeller(storeId)
                .onSuccess {
                    _toastMessage.value = "تم اعتماد وتوثيق المتجر بنجاح"
                    loadStoresInternal()
                    _uiState.value = MarketplaceUiState.Success(_stores.value, _pendingProducts.value)
                }
                .onFailure { e ->
                    _toastMessage.value = e.message ?: "فشل اعتماد المتجر"
                }
            // Reset after both success and failure, because the onSuccess and onFailure chains
            // return before this line runs.
            _isActionLoading.value = false
        }
    }

    fun rejectStore(storeId: String, reason: String) {
        // A blank reason is rejected before any coroutine or loading flag starts. For example, a
        // reason of only spaces shows this toast and makes no repository call.
        if (reason.isBlank()) {
            _toastMessage.value = "سبب الرفض إلزامي ولا يمكن تركه فارغاً"
            return
        }
        viewModelScope.launch {
            _isActionLoading.value = true
            // Only the trimmed reason is sent, so leading and trailing spaces never reach the
            // repository.
            repository.rejectSeller(storeId, reason.trim())
                .onSuccess {
                    _toastMessage.value = "تم رفض المتجر وتوثيق السبب رسمياً"
                    loadStoresInternal()
                    _uiState.value = MarketplaceUiState.Success(_stores.value, _pendingProducts.value)
                }
                .onFailure { e ->
                    _toastMessage.value = e.message ?: "فشل رفض المتجر"
                }
            _isActionLoading.value = false
        }
    }

    fun suspendStore(storeId: String) {
        viewModelScope.launch {
            _isActionLoading.value = true
            repository.suspendSeller(storeId)
                .onSuccess {
                    _toastMessage.value = "تم تعليق نشاط المتجر بنجاح"
                    loadStoresInternal()
                    _uiState.value = MarketplaceUiState.Success(_stores.value, _pendingProducts.value)
                }
                .onFailure { e ->
                    _toastMessage.value = e.message ?: "فشل تعليق المتجر"
                }
            _isActionLoading.value = false
        }
    }

    // ──────────── Product / Listing Actions ────────────

    fun approveProduct(productId: String) {
        viewModelScope.launch {
            _isActionLoading.value = true
            repository.approveProduct(productId)
                .onSuccess {
                    _toastMessage.value = "تم اعتماد ونشر المعروض في الكتالوج العام"
                    // Approving a listing reloads products first and then stores. Rejecting a
                    // listing reloads only products.
                    loadProductsInternal()
                    loadStoresInternal()
                    _uiState.value = MarketplaceUiState.Success(_stores.value, _pendingProducts.value)
                }
                .onFailure { e ->
                    _toastMessage.value = e.message ?: "فشل اعتماد المعروض"
                }
            _isActionLoading.value = false
        }
    }

    fun rejectProduct(productId: String, reason: String) {
        if (reason.isBlank()) {
            _toastMessage.value = "سبب الرفض إلزامي ومطلوب قانونياً"
            return
        }
        viewModelScope.launch {
            _isActionLoading.value = true
            repository.rejectProduct(productId, reason.trim())
                .onSuccess {
                    _toastMessage.value = "تم رفض المعروض وإرسال السبب للتاجر"
                    loadProductsInternal()
                    _uiState.value = MarketplaceUiState.Success(_stores.value, _pendingProducts.value)
                }
                .onFailure { e ->
                    _toastMessage.value = e.message ?: "فشل رفض المعروض"
                }
            _isActionLoading.value = false
        }
    }

    // ──────────── History Audit Logs Fetch Actions ────────────
    fun loadProductHistory(productId: String) {
        viewModelScope.launch {
            _isHistoryLoading.value = true
            // Clears the previous product's entries before the fetch, so the dialog never shows
            // another product's history. On failure the list stays empty.
            _historyItems.value = emptyList()
            repository.fetchProductModerationHistory(productId)
                .onSuccess { list ->
                    _historyItems.value = list
                }
                .onFailure {
                    // Unlike the actions, this branch ignores the exception message and always
                    // shows the same fixed text.
                    _toastMessage.value = "تعذر جلب سجل التدقيق"
                }
            _isHistoryLoading.value = false
        }
    }

}
