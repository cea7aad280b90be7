/*
 * Dashboard screen driven by DashboardViewModel's uiState. The state is collected here and shown
 * in one of three ways: a spinner, an error with a retry button, or, on success, a LazyColumn
 * holding the alert, summary, stat cards, quick actions, product and marketplace cards, and
 * cluster health. isRefreshing and the rotation animation go to the top bar content, and a
 * LaunchedEffect clears isRefreshing when any state other than Loading arrives. The cluster health
 * expansion is remembered here, so it outlives its lazy item.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary

/** The dashboard: top bar with refresh, then the overview's pieces in one LazyColumn. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DashboardScreen(
    viewModel: DashboardViewModel,
    onNavigateToProducts: () -> Unit,
    onNavigateToMarketplace: () -> Unit,
    onNavigateToCalls: () -> Unit,
    onNavigateToMessages: () -> Unit,
    onNavigateToUsers: () -> Unit,
) {
    // This is held as a State, not delegated, because it is passed on to the top bar content
    // together with isRefreshing.
    val uiState = viewModel.uiState.collectAsState()
    // The top bar sets this when a refresh starts. It survives recompositions but is dropped when
    // this composable leaves the composition.
    val isRefreshing = remember { mutableStateOf(false) }
    // The same state object every time, as ClusterHealthItem requires.
    val clusterHealthExpanded = remember { mutableStateOf(false) }
    // Spins from 0 to 360 degrees once per second at constant speed, restarting from 0 on each
    // turn, and is handed to the top bar content.
    val rotation = rememberInfiniteTransition(label = "refresh").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)),
        label = "rotation",
    )
    // The top bar sets isRefreshing; it is cleared here once the load has ended.
    LaunchedEffect(uiState.value) {
        // The effect restarts on every new state. Loading leaves the flag alone, while Success or
        // Error clears it.
        if (uiState.value !is DashboardUiState.Loading) isRefreshing.value = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Dashboard", color = textPrimary, fontWeight = FontWeight.Bold) },
                actions = { with(DashboardTopAppBarContent(viewModel, isRefreshing, uiState, rotation)) { invoke() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceDark),
            )
        },
        containerColor = backgroundDark,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            when (val state = uiState.value) {
                is DashboardUiState.Loading -> CircularProgressIndicator(
                    color = goldPrimary,
                    modifier = Modifier.align(Alignment.Center),
                )

                is DashboardUiState.Error -> Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The message comes from the view model, which falls back to a fixed text when
                    // the error carries none.
                    Text(state.message, color = statusDanger)
                    Spacer(Modifier.height(8.dp))
                    // Retry calls loadDashboard directly. That first sets Loading, so the spinner
                    // replaces this column until the new result arrives.
                    Button(
                        onClick = { viewModel.loadDashboard() },
                        colors = ButtonDefaults.buttonColors(containerColor = goldPrimary),
                    ) {
                        Text("Retry", color = backgroundDark)
                    }
                }

                is DashboardUiState.Success -> {
                    val overview = state.overview
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // The call alert is added only while activeCalls is above 0; with 0, the
                        // list starts at the summary.
                        if (overview.activeCalls > 0) {
                            item { with(ActiveCallAlertItemContent(overview, onNavigateToCalls)) { invoke() } }
                        }
                        // Items run top to bottom in this order. None of them has a key, so the
                        // list identifies them by position.
                        item { ExecutiveSummaryContent(overview) }
                        item { StatCardsRowContent(overview, onNavigateToUsers) }
                        // The calls and messages callbacks go to the second block of stat cards.
                        item { with(DashboardStatCardsItem(overview, onNavigateToCalls, onNavigateToMessages)) { Content() } }
                        item {
                            QuickActionsContent(
                                onNavigateToProducts, onNavigateToMarketplace, onNavigateToCalls,
                                onNavigateToMessages, onNavigateToUsers,
                            )
                        }
                        item { ProductsCardContent(onNavigateToProducts) }
                        item { MarketplaceCardContent(onNavigateToMarketplace) }
                        // The remembered expansion state is passed in, so the list stays open or
                        // closed even after this item is scrolled away and composed again.
                        item { with(ClusterHealthItem(overview, clusterHealthExpanded)) { Content() } }
                    }
                }
            }
        }
    }
}
