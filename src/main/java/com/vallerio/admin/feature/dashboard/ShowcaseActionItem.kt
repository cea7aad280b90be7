/*
 * Wraps one Showcase quick-action chip as a lazy-list item, handing ActionChip a fixed label, the
 * diamond icon, the light gold tint and the products navigation callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.goldLight

/** Quick-action chip: Showcase / Product Catalog (المعروضات). */
internal class ShowcaseActionItem(private val onNavigateToProducts: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // Arguments are positional in the order label, icon, tint, then the click handler supplied
        // at construction.
        ActionChip(
            "💎 المعروضات",
            Icons.Default.Diamond, goldLight, onNavigateToProducts,
        )
    }
}
