/*
 * Shows the dashboard with a Hilt view model and turns each of its shortcuts into a tab switch
 * through onScreenSelected; the products shortcut opens the Web tab, the others open the tab of
 * the same name.
 */
package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallerio.admin.feature.dashboard.DashboardScreen

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun DashboardHomeScreen(onScreenSelected: (Screen) -> Unit) {
    DashboardScreen(
        viewModel = hiltViewModel(),
        onNavigateToProducts = { onScreenSelected(Screen.WebControl) },
        onNavigateToMarketplace = { onScreenSelected(Screen.Marketplace) },
        onNavigateToCalls = { onScreenSelected(Screen.Calls) },
        onNavigateToMessages = { onScreenSelected(Screen.Messages) },
        onNavigateToUsers = { onScreenSelected(Screen.Users) },
    )
}
