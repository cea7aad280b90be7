/*
 * Wraps one Review Inventory quick-action chip as a lazy-list item, handing ActionChip a fixed
 * label, the verified-user icon and the warning tint. A click invokes the onNavigateToMarketplace
 * callback supplied by the caller.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.statusWarning

/** Quick-action chip: Review Inventory (مراجعة المعروضات). */
internal class ReviewActionItem(private val onNavigateToMarketplace: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // The warning tint sets this chip apart from the gold chips; the arguments are positional
        // in the order label, icon, tint, then handler.
        ActionChip(
            "🛡️ مراجعة المعروضات",
            Icons.Default.VerifiedUser, statusWarning, onNavigateToMarketplace,
        )
    }
}
