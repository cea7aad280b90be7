/*
 * Shows two equal-width KPI cards side by side: total clients with today's new signups, and users
 * active today. Only the first card is given a click handler, which leads to the users screen.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerio.admin.data.model.DashboardOverview
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusSuccess

/**
 * KPI cards row with total and active client counts.
 */
@Composable
internal fun LazyItemScope.StatCardsRowContent(overview: DashboardOverview, onNavigateToUsers: () -> Unit) {
    // The cards sit 12dp apart, and that gap is taken out before the weights split the remaining
    // width evenly.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The subtitle always starts with a plus sign, so zero signups reads as "+0 today".
        StatCard(
            title = "TOTAL CLIENTS",
            value = "${overview.totalUsers}",
            subtitle = "+${overview.newSignupsToday} today",
            icon = Icons.Default.Person,
            iconTint = goldPrimary,
            modifier = Modifier.weight(1f),
            onClick = onNavigateToUsers,
        )
        // No onClick is passed here, unlike the total-clients card, and its subtitle is fixed text
        // rather than a value from the overview.
        StatCard(
            title = "ACTIVE TODAY",
            value = "${overview.activeUsers}",
            subtitle = "Live browsing",
            icon = Icons.AutoMirrored.Filled.TrendingUp,
            iconTint = statusSuccess,
            modifier = Modifier.weight(1f),
        )
    }
}
