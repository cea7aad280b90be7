/*
 * Building blocks of the dashboard list: stat cards, action chips, the active-call alert, the
 * cluster health card and the executive summary. Each one is stateless and takes its data and
 * callbacks from the caller. ClusterHealthSection, for example, only reports a header tap through
 * onToggle and shows the service list according to the expanded flag it is given. Colours come
 * from the app theme, and service status strings map onto the success, warning and danger colours.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallerio.admin.data.model.DashboardOverview
import com.vallerio.admin.data.model.ServiceHealth
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.statusWarning
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/** One KPI card; without onClick it is not a tap target. */
@Composable
internal fun StatCard(
    title: String,
    value: String,
    subtitle: String,
    icon: ImageVector,
    iconTint: Color,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The clickable modifier is chained after the caller's modifier only when onClick is given, so
    // a card without it gets no ripple and no click semantics.
    Card(
        modifier = modifier.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceDark),
        border = BorderStroke(1.dp, borderSubtle),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(title, color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(8.dp))
            Text(value, color = textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = textSecondary, fontSize = 12.sp)
        }
    }
}

/** Quick-action chip: icon and label, tinted border. */
@Composable
internal fun ActionChip(label: String, icon: ImageVector, tint: Color, onClick: () -> Unit) {
    // A Surface given onClick makes the whole chip the tap target, padding included.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(20.dp),
        color = cardDark,
        border = BorderStroke(1.dp, tint.copy(alpha = 0.5f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(16.dp))
            Text(label, color = textPrimary, fontSize = 12.sp)
        }
    }
}

/** The quick-action chips in one scrolling row, in the order of the callbacks. */
@Composable
internal fun LazyItemScope.QuickActionsRow(
    onNavigateToProducts: () -> Unit,
    onNavigateToMarketplace: () -> Unit,
    onNavigateToCalls: () -> Unit,
    onNavigateToMessages: () -> Unit,
    onNavigateToUsers: () -> Unit,
) {
    // The row scrolls sideways when the chips are wider than the screen, and the scroll position
    // lives in this composition.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each action item is built with its callback and drawn by calling Content inside with.
        // The products callback serves this item and the next, and the marketplace callback serves
        // the two items after those.
        with(AddProductActionItem(onNavigateToProducts)) { Content() }
        with(ShowcaseActionItem(onNavigateToProducts)) { Content() }
        with(MarketplaceActionItem(onNavigateToMarketplace)) { Content() }
        with(ReviewActionItem(onNavigateToMarketplace)) { Content() }
        with(CallsActionItem(onNavigateToCalls)) { Content() }
        with(MessagesActionItem(onNavigateToMessages)) { Content() }
        // The customers chip is drawn directly with ActionChip, a gold tint and a fixed label, and
        // it comes last.
        ActionChip("👥 العملاء", Icons.Default.People, goldPrimary, onNavigateToUsers)
    }
}

/** Warning card for calls in progress; a tap opens the call log. */
@Composable
internal fun ActiveCallAlertCard(activeCalls: Long, onClick: () -> Unit) {
    // The whole card is clickable. Its fill is the warning colour at 12% opacity, framed by the
    // same colour at full strength.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = statusWarning.copy(alpha = 0.12f)),
        border = BorderStroke(1.dp, statusWarning),
    ) {
        // The count goes into the title as it stands, so 3 active calls reads "3 ACTIVE CALLS".
        CardTitleRow(Icons.Default.Call, statusWarning, "$activeCalls ACTIVE CALLS", statusWarning)
    }
}

/** A one-line card's content: its icon in [tint] and its bold title in [titleColor]. */
@Composable
internal fun CardTitleRow(icon: ImageVector, tint: Color, title: String, titleColor: Color) {
    // Padding is fixed at 16 dp, with 12 dp between icon and title; the caller's card supplies the
    // shape and colours.
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = tint)
        Spacer(Modifier.width(12.dp))
        Text(title, color = titleColor, fontWeight = FontWeight.Bold)
    }
}

/** Cluster health card: the header toggles the service list. */
@Composable
internal fun ClusterHealthSection(services: List<ServiceHealth>, expanded: Boolean, onToggle: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceDark),
        border = BorderStroke(1.dp, borderSubtle),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The whole header row is the toggle. Expansion is not stored here: the caller flips
            // it in onToggle and passes it back as expanded.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Default.Dns, contentDescription = null, tint = goldPrimary)
                Spacer(Modifier.width(8.dp))
                // Weight 1 pushes the chevron to the far edge.
                Text("CLUSTER HEALTH", color = textPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The chevron points up while expanded and down while collapsed, and its
                // accessibility description changes to match.
                Icon(
                    if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = if (expanded) "Collapse" else "Expand",
                    tint = textSecondary,
                )
            }
            // The service list animates in and out with expanded, and it is not drawn while
            // collapsed.
            AnimatedVisibility(visible = expanded) {
                // The list content is built from the given services and drawn by invoking it in
                // this scope.
                with(ClusterHealthServicesContent(services)) { invoke() }
            }
        }
    }
}

/** One service: status dot, name, latency and status. */
@Composable
internal fun ServiceHealthItem(service: ServiceHealth) {
    // Status is matched case-insensitively. "Healthy" and "NOMINAL" map to green, "Degraded" to
    // amber, and anything else, such as "down" or an unknown word, to red.
    val color = when (service.status.lowercase()) {
        "healthy", "nominal" -> statusSuccess
        "degraded" -> statusWarning
        else -> statusDanger
    }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // An 8 dp circle in the status colour serves as the dot.
        Box(modifier = Modifier.size(8.dp).background(color, CircleShape))
        Spacer(Modifier.width(8.dp))
        // The name takes the spare width, so latency and status stay at the end of the row.
        Text(service.name, color = textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
        Text(service.latency, color = textSecondary, fontSize = 12.sp)
        Spacer(Modifier.width(8.dp))
        // The status text reuses the dot colour and is shown in upper case, so "degraded" reads
        // "DEGRADED".
        Text(service.status.uppercase(), color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/** Summary of the figures the stat cards leave out. */
@Composable
internal fun ExecutiveSummaryCard(overview: DashboardOverview) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceDark),
        border = BorderStroke(1.dp, goldPrimary.copy(alpha = 0.5f)),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("EXECUTIVE SUMMARY", color = goldPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // Label and count pairs are drawn in this fixed order, one row each. The label sits on
            // the left and takes the spare width, and the count's toString sits on the right.
            listOf(
                "Total orders" to overview.totalOrders,
                "Pending orders" to overview.pendingOrders,
                "Online admins" to overview.onlineAdmins,
            ).forEach { (label, count) ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(label, color = textSecondary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    Text(count.toString(), color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
