/*
 * Renders the expandable cluster-health section as a lazy-list item. The service health list comes
 * from the overview, and the expanded flag lives in a MutableState owned by the caller.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.vallerio.admin.data.model.DashboardOverview

/** Expandable cluster-health section. */
internal class ClusterHealthItem(
    private val overview: DashboardOverview,
    private val clusterHealthExpanded: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Toggle callback is remembered so it stays stable across recompositions
        val onToggle: () -> Unit = remember {
            { clusterHealthExpanded.value = !clusterHealthExpanded.value }
        }
        // Reading .value here makes this item recompose when the flag changes. The toggle reads
        // the flag only when it is clicked, so each click flips whatever value is current at that
        // moment.
        ClusterHealthSection(
            overview.servicesHealth,
            clusterHealthExpanded.value,
            onToggle)
    }
}
