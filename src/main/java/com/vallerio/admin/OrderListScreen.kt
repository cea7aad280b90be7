/*
 * Gets the orders view model from Hilt for the current view model store owner and passes it to the
 * orders screen.
 */
package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallerio.admin.feature.orders.OrdersScreen
import com.vallerio.admin.feature.orders.OrdersViewModel

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun OrderListScreen() {
    val viewModel: OrdersViewModel = hiltViewModel()
    OrdersScreen(viewModel)
}
