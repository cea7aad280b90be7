/*
 * Wraps the active-call alert card as lazy-list item content, handing it the overview's
 * active-call data and the navigation callback unchanged.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.vallerio.admin.data.model.DashboardOverview

internal class ActiveCallAlertItemContent(
    private val overview: DashboardOverview,
    private val onNavigateToCalls: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        ActiveCallAlertCard(overview.activeCalls, onNavigateToCalls)
    }
}
