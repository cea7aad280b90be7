/*
 * Renders the executive summary for a dashboard overview as one lazy-list item by delegating to
 * ExecutiveSummaryCard.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.vallerio.admin.data.model.DashboardOverview

/**
 * Executive summary card.
 */
@Composable
internal fun LazyItemScope.ExecutiveSummaryContent(overview: DashboardOverview) {
    ExecutiveSummaryCard(overview)
}
