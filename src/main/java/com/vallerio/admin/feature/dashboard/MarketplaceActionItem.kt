/*
 * Wraps one Stores and Sellers quick-action chip as a lazy-list item, handing ActionChip a fixed
 * label, the storefront icon, the primary gold tint and the marketplace navigation callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.goldPrimary

/** Quick-action chip: Stores & Sellers (المتاجر والبائعين). */
internal class MarketplaceActionItem(private val onNavigateToMarketplace: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // Arguments are positional in the order label, icon, tint, then click handler; the click
        // handler is the only part that varies.
        ActionChip(
            "🏪 المتاجر والبائعين",
            Icons.Default.Storefront, goldPrimary, onNavigateToMarketplace,
        )
    }
}
