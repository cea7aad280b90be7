package com.vallerio.admin.feature.orders

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.vallerio.admin.data.model.OrderModel

// One card per order; status changes go straight to the view model.
internal fun LazyListScope.orderCardItems(
    filteredOrders: List<OrderModel>,
    viewModel: OrdersViewModel,
    context: Context,
) {
    // Keys must be unique, so two orders with the same id make the list throw. The key also keeps
    // each card's state with its order when filtering reorders the list.
    items(filteredOrders, key = { it.id }) { order ->
        OrderCard(
            order,
            { newStatus -> viewModel.updateStatus(order.id, newStatus) },
            context,
        )
    }
}
