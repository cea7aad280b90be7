package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.vallerio.admin.feature.dashboard.DashboardScreen

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun DashboardPlaceholder(selectedTab: MutableState<Screen>, navController: NavHostController) {
    // Switches tabs exactly as the bottom bar's onScreenSelected does.
    val onScreenSelected: (Screen) -> Unit = { screen ->
        selectedTab.value = screen
        navController.navigate(screen.route) {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }
    DashboardScreen(
        viewModel = hiltViewModel(),
        onNavigateToProducts = { onScreenSelected(Screen.Orders) },
        onNavigateToMarketplace = { onScreenSelected(Screen.Marketplace) },
        onNavigateToCalls = { onScreenSelected(Screen.Calls) },
        onNavigateToMessages = { onScreenSelected(Screen.Messages) },
        onNavigateToUsers = { onScreenSelected(Screen.Users) },
    )
}
