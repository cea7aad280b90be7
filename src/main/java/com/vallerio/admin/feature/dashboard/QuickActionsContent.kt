/*
 * Hosts the row of quick-action buttons in a lazy-list item, forwarding the five navigation
 * callbacks unchanged.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Quick action buttons.
 */
@Composable
internal fun LazyItemScope.QuickActionsContent(
    onNavigateToProducts: () -> Unit,
    onNavigateToMarketplace: () -> Unit,
    onNavigateToCalls: () -> Unit,
    onNavigateToMessages: () -> Unit,
    onNavigateToUsers: () -> Unit
) {
    // The arguments are positional, so their order must match QuickActionsRow's parameter order.
    QuickActionsRow(onNavigateToProducts, onNavigateToMarketplace, onNavigateToCalls, onNavigateToMessages, onNavigateToUsers)
}
