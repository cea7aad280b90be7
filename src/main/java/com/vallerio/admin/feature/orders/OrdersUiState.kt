/*
 * States of the orders list: loading, the loaded orders, or a failure message.
 */
package com.vallerio.admin.feature.orders

import com.vallerio.admin.data.model.OrderModel

sealed interface OrdersUiState {
    object Loading : OrdersUiState
    data class Success(val orders: List<OrderModel>) : OrdersUiState
    data class Error(val message: String) : OrdersUiState
}
