/*
 * Defines the app's destinations as singleton objects, each carrying a route string, a bottom bar
 * label and an icon; tabs lists all eight in the order the bar shows them.
 */
package com.vallerio.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Store
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's tabs, in the bottom bar's order, each with its navigation route. */
sealed class Screen(val route: String, val label: String, val icon: ImageVector) {
    /**
     * As data objects the destinations are singletons with readable toString, so screens compare
     * with == by identity.
     */
    data object Dashboard : Screen("dashboard", "Dashboard", Icons.Filled.Dashboard)
    data object Orders : Screen("orders", "Orders", Icons.Filled.ShoppingCart)
    data object Marketplace : Screen("marketplace", "Marketplace", Icons.Filled.Store)
    data object WebControl : Screen("web_control", "Web", Icons.Filled.Language)
    data object Users : Screen("users", "Users", Icons.Filled.People)
    data object Calls : Screen("calls", "Calls", Icons.Filled.Call)
    data object Messages : Screen("messages", "Messages", Icons.Filled.Email)
    data object Settings : Screen("settings", "Settings", Icons.Filled.Settings)

    companion object {
        /**
         * This is a getter, so each read builds a new list. Its order is the bar's left-to-right
         * order, and a new destination appears in the bar only once it is added here.
         */
        val tabs: List<Screen> get() = listOf(Dashboard, Orders, Marketplace, WebControl, Users, Calls, Messages, Settings)
    }
}
