/*
 * Draws the bottom bar from Screen.tabs, highlights the tab equal to selectedScreen and reports
 * taps through onScreenSelected without changing the selection itself. Only Orders, Messages and
 * Calls take a count, from pendingOrders, unreadMessages and unresolvedCalls; every other tab
 * always gets 0, so it never shows a badge.
 */
package com.vallerio.admin

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textSecondary

/** The eight tabs; a tab with a count above 0 wears it as a badge. */
@Composable
fun VallerioBottomNavigation(
    selectedScreen: Screen,
    onScreenSelected: (Screen) -> Unit,
    modifier: Modifier = Modifier,
    pendingOrders: Long = 0,
    unreadMessages: Long = 0,
    unresolvedCalls: Long = 0,
) {
    NavigationBar(modifier = modifier, containerColor = surfaceDark) {
        Screen.tabs.forEach { screen ->
            val count = when (screen) {
                Screen.Orders -> pendingOrders
                Screen.Messages -> unreadMessages
                Screen.Calls -> unresolvedCalls
                else -> 0L
            }
            NavigationBarItem(
                selected = screen == selectedScreen,
                onClick = { onScreenSelected(screen) },
                icon = {
                    BadgedBox(badge = { if (count > 0) Badge { Text(count.toString()) } }) {
                        Icon(screen.icon, contentDescription = screen.label)
                    }
                },
                label = { Text(screen.label, fontSize = 9.sp, maxLines = 1, overflow = TextOverflow.Clip) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = backgroundDark,
                    indicatorColor = goldPrimary,
                    selectedTextColor = goldPrimary,
                    unselectedIconColor = textSecondary,
                    unselectedTextColor = textSecondary,
                ),
            )
        }
    }
}
