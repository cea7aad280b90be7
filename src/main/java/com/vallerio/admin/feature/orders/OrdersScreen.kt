/*
 * Shows the orders list, driven entirely by OrdersViewModel state. uiState picks between a
 * spinner, an error with retry, an empty message or the list of cards; selectedFilter drives the
 * filter chips; toastMessage feeds one-off toasts. The refresh action and the retry button both
 * call loadOrders. The chips and cards receive the view model so they can send user actions back.
 */
package com.vallerio.admin.feature.orders

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/** "all" first, then each status the app uses; the view model sends "all" as no filter. */
private val orderFilters = listOf("all" to "الكل") + orderStatusLabels

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrdersScreen(viewModel: OrdersViewModel) {
    // uiState and toastMessage are read by delegate, so each change recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    // Kept as a State object rather than delegated, and passed whole to filterChipItems.
    val selectedFilter = viewModel.selectedFilter.collectAsState()
    val toastMessage by viewModel.toastMessage.collectAsState()
    // Read once here, used for toasts and passed on with the orders.
    val context = LocalContext.current

    // Each toast is shown once, then cleared so the same text can come again.
    LaunchedEffect(toastMessage) {
        // A null message shows nothing.
        toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearToast()
        }
    }

    // The padding the Scaffold hands to its content is applied to the column below, keeping the
    // chips and the list clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("الطلبات", color = textPrimary, fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(onClick = { viewModel.loadOrders() }) {
                        Icon(Icons.Default.Refresh, "Refresh", tint = goldPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceDark),
            )
        },
        containerColor = backgroundDark,
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The chips scroll sideways, one per entry of orderFilters: "all" first, then each
            // status in the order of orderStatusLabels.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                filterChipItems(orderFilters, selectedFilter, viewModel)
            }
            // The Box fills what is left below the chips, so the spinner, the error and the empty
            // text are centred in that area rather than on the whole screen.
            Box(modifier = Modifier.fillMaxSize()) {
                // The delegated uiState cannot be smart-cast, so it is copied into state first to
                // let each branch read message or orders.
                when (val state = uiState) {
                    is OrdersUiState.Loading -> CircularProgressIndicator(color = goldPrimary, modifier = Modifier.align(Alignment.Center))
                    is OrdersUiState.Error -> Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(state.message, color = statusDanger)
                        Spacer(modifier = Modifier.height(8.dp))
                        // Retry reloads the same way as the top bar's refresh action.
                        Button(
                            onClick = { viewModel.loadOrders() },
                            colors = ButtonDefaults.buttonColors(containerColor = goldPrimary),
                        ) { Text("إعادة المحاولة", color = backgroundDark) }
                    }
                    is OrdersUiState.Success -> if (state.orders.isEmpty()) {
                        // An empty Success shows a centred message instead of an empty list.
                        Text("لا توجد طلبات", color = textSecondary, modifier = Modifier.align(Alignment.Center))
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(12.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // The composition's context goes along with the orders and the view
                            // model.
                            orderCardItems(state.orders, viewModel, context)
                        }
                    }
                }
            }
        }
    }
}
