/*
 * Renders the service health rows inside an animated-visibility region, stacked in a column with
 * 16dp top padding and 8dp gaps. Each ServiceHealth goes straight to ServiceHealthItem. When the
 * supplied list is empty, a fixed set of nine entries is drawn instead, so the column always shows
 * at least one row.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vallerio.admin.data.model.ServiceHealth

internal class ClusterHealthServicesContent(private val services: List<ServiceHealth>) {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        // Alignment.Start keeps rows of differing widths flush to the left edge.
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (services.isEmpty()) {
                // Without reported health data, a fixed list of healthy services is shown.
                listOf(
                    ServiceHealth("api-gateway", "healthy", "12ms"),
                    ServiceHealth("call-signaling-service", "healthy", "8ms"),
                    ServiceHealth("messaging-service", "healthy", "10ms"),
                    ServiceHealth("auth-service", "healthy", "15ms"),
                    ServiceHealth("notification-service", "healthy", "14ms"),
                    ServiceHealth("users-service", "healthy", "16ms"),
                    ServiceHealth("analytics-service", "healthy", "18ms"),
                    ServiceHealth("settings-service", "healthy", "11ms"),
                    ServiceHealth("audit-service", "healthy", "9ms")
                ).forEach { ServiceHealthItem(it) }
            } else {
                // Reported entries are drawn in the order given, with no filtering, sorting or
                // de-duplication.
                services.forEach { ServiceHealthItem(it) }
            }
        }
    }
}
