/*
 * Fetches orders from the repository for the selected filter and publishes Loading, then Success
 * or Error, through uiState, with construction starting the first load. A status update posts a
 * toast message, and on success reloads the list; the toast stays set until clearToast resets it.
 */
package com.vallerio.admin.feature.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallerio.admin.data.repository.OrdersRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val ordersRepository: OrdersRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<OrdersUiState>(OrdersUiState.Loading)
    val uiState: StateFlow<OrdersUiState> = _uiState.asStateFlow()

    /**
     * "all" means no filter, and loadOrders sends the repository an empty string for it.
     */
    private val _selectedFilter = MutableStateFlow("all")
    val selectedFilter: StateFlow<String> = _selectedFilter.asStateFlow()

    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    init {
        loadOrders()
    }

    /**
     * The filter is stored first, so later reloads that use the default argument keep it.
     */
    fun setFilter(filter: String) {
        _selectedFilter.value = filter
        loadOrders(filter)
    }

    /** The latest load; a newer one cancels it, so an older answer can't land last. */
    private var loadJob: Job? = null

    fun loadOrders(filter: String = _selectedFilter.value) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = OrdersUiState.Loading
            // For example "all" becomes "" while "shipped" passes through unchanged.
            val apiFilter = if (filter == "all") "" else filter
            ordersRepository.getOrders(apiFilter)
                .onSuccess { orders ->
                    _uiState.value = OrdersUiState.Success(orders)
                }
                .onFailure { error ->
                    _uiState.value = OrdersUiState.Error(error.message ?: "Failed to load orders")
                }
        }
    }

    /**
     * Not kept in loadJob, so a reload never cancels it; its follow-up reload uses whichever
     * filter is selected when the update finishes.
     */
    fun updateStatus(orderId: String, newStatus: String) {
        viewModelScope.launch {
            ordersRepository.updateOrderStatus(orderId, newStatus)
                .onSuccess {
                    _toastMessage.value = "تم تحديث حالة الطلب بنجاح"
                    loadOrders() // Reload
                }
                .onFailure { error ->
                    _toastMessage.value = "فشل تحديث الحالة: ${error.message}"
                }
        }
    }

    /**
     * Resetting to null lets the same message show again, since a StateFlow skips a value equal to
     * its current one.
     */
    fun clearToast() {
        _toastMessage.value = null
    }
}
