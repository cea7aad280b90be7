/*
 * Lays out two equal-width stat cards in one row. Every figure, subtitle and icon tint on them is
 * derived from a single DashboardOverview snapshot. The calls card forwards clicks to the calls
 * callback, and the inquiries card forwards them to the messages callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Call
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vallerio.admin.data.model.DashboardOverview
import com.vallerio.admin.ui.theme.goldLight
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusWarning
import com.vallerio.admin.ui.theme.textSecondary

/** Row of CALLS TODAY + INQUIRIES stat cards. */
internal class DashboardStatCardsItem(
    private val overview: DashboardOverview,
    private val onNavigateToCalls: () -> Unit,
    private val onNavigateToMessages: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Both cards share the width through weight(1f), with 12dp between them. Top alignment
        // keeps their tops level when their heights differ.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The large number is completedCalls, but the tint turns to the warning colour
            // whenever activeCalls is above zero, whatever that count is.
            StatCard(
                title    = "CALLS TODAY",
                value    = overview.completedCalls.toString(),
                subtitle = "${overview.missedCallsToday} missed",
                icon     = Icons.Default.Call,
                iconTint = if (overview.activeCalls > 0) statusWarning else goldPrimary,
                modifier = Modifier.weight(1f),
                onClick  = onNavigateToCalls
            )
            // The value is unread messages plus pending inquiries. For example, with 3 unread and
            // 2 pending the card shows 5, and its subtitle reads "2 VIP acquisitions".
            StatCard(
                title    = "INQUIRIES",
                value    = (overview.unreadMessages + overview.pendingInquiries).toString(),
                subtitle = when {
                    // Pending inquiries are checked first, so unread messages decide the subtitle
                    // only when nothing is pending. With both at zero, the card shows 0 with the
                    // secondary text tint.
                    overview.pendingInquiries > 0 -> "${overview.pendingInquiries} VIP acquisitions"
                    overview.unreadMessages   > 0 -> "Require action"
                    else                          -> "All resolved"
                },
                icon     = Icons.AutoMirrored.Filled.Chat,
                iconTint = if (overview.pendingInquiries > 0 || overview.unreadMessages > 0)
                               goldLight else textSecondary,
                modifier = Modifier.weight(1f),
                onClick  = onNavigateToMessages
            )
        }
    }
}
