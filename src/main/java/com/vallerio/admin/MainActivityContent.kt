package com.vallerio.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.vallerio.admin.feature.login.LoginScreen
import com.vallerio.admin.feature.login.LoginViewModel
import com.vallerio.admin.feature.settings.SettingsScreen
import com.vallerio.admin.service.AdminOrderNotificationService

@Composable
internal fun MainActivityContent(
    activity: MainActivity,
    navigateToTarget: String,
) {
    // Read once when first composed; after that, only the login, logout and recheck paths below
    // change it.
    var isLoggedIn by remember { mutableStateOf(activity.sessionManager.isLoggedIn()) }

    // Track badge counts for bottom navigation
    val pendingOrders = remember { mutableStateOf(0L) }
    val unreadMessages = remember { mutableStateOf(0L) }
    val unresolvedCalls = remember { mutableStateOf(0L) }

    // Re-check the session whenever the login state changes
    LaunchedEffect(isLoggedIn) {
        // Runs when the effect starts and whenever isLoggedIn changes. A stored session that is no
        // longer valid flips the flag back and shows the login screen.
        if (isLoggedIn && !activity.sessionManager.isLoggedIn()) {
            isLoggedIn = false
        }
    }

    if (!isLoggedIn) {
        // Show login screen
        val loginViewModel: LoginViewModel = hiltViewModel()
        LoginScreen(
            viewModel = loginViewModel,
            onLoginSuccess = {
                isLoggedIn = true
                // Start order notification service
                AdminOrderNotificationService.start(activity)
                // Connect signaling client
                activity.signalingClient.connect()
            },
        )
    } else {
        // Remembered with the signed-in host, so a new sign-in starts a new back stack.
        val navController = rememberNavController()
        // Compute start destination
        val startScreen: Screen = if (navigateToTarget == "orders") Screen.Orders else Screen.Dashboard

        // Switch to the orders tab when asked to by the launch target
        val selectedTab = remember { mutableStateOf(startScreen) }
        // Keyed on the target, so a new "orders" target moves an already-shown graph to Orders.
        // launchSingleTop avoids stacking a second Orders entry. On the first run the graph isn't
        // set yet, and the start destination is already Orders.
        LaunchedEffect(navigateToTarget) {
            if (navigateToTarget == "orders" && navController.currentBackStackEntry != null) {
                selectedTab.value = Screen.Orders
                navController.navigate(Screen.Orders.route) { launchSingleTop = true }
            }
        }

        // Switches tabs: the bottom bar and the dashboard's shortcuts both use it.
        val onScreenSelected: (Screen) -> Unit = { screen ->
            selectedTab.value = screen
            val destination = screen.route
            navController.navigate(destination) {
                // Popping to the start destination with saveState keeps tab switches
                // from piling up back-stack entries, and restoreState brings back each
                // tab's saved state when it is reselected.
                popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }
                launchSingleTop = true
                restoreState = true
            }
        }

        Scaffold(
            bottomBar = {
                VallerioBottomNavigation(
                    selectedScreen = selectedTab.value,
                    onScreenSelected = onScreenSelected,
                    modifier = Modifier,
                    pendingOrders = pendingOrders.value,
                    unreadMessages = unreadMessages.value,
                    unresolvedCalls = unresolvedCalls.value,
                )
            },
        ) { innerPadding ->
            NavHost(
                navController = navController,
                startDestination = startScreen.route,
                modifier = Modifier.padding(innerPadding),
            ) {
                composable(Screen.Dashboard.route) { DashboardHomeScreen(onScreenSelected) }
                composable(Screen.Orders.route) { OrderListScreen() }
                composable(Screen.Marketplace.route) { MarketplaceScreen() }
                composable(Screen.WebControl.route) { WebControlScreen() }
                composable(Screen.Users.route) { UserListScreen() }
                composable(Screen.Calls.route) { CallListScreen() }
                composable(Screen.Messages.route) { MessageListScreen() }
                composable(Screen.Settings.route) {
                    // Logout clears the session, disconnects and stops the order alerts before
                    // flipping the flag. Setting the flag to false removes this whole NavHost and
                    // shows the login screen.
                    SettingsScreen(
                        sessionManager = activity.sessionManager,
                        onLogout = {
                            activity.sessionManager.clearSession()
                            activity.signalingClient.disconnect()
                            AdminOrderNotificationService.stop(activity)
                            isLoggedIn = false
                        },
                    )
                }
            }
        }
    }
}
