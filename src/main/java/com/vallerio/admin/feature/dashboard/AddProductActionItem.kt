/*
 * Wraps one Add Product quick-action chip as a lazy-list item, handing ActionChip a fixed label,
 * the add icon, the light gold tint and the products navigation callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.goldLight

/** Quick-action chip: Add Product (إضافة منتج). */
internal class AddProductActionItem(private val onNavigateToProducts: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // Arguments are positional in the order label, icon, tint, then click handler.
        ActionChip(
            "➕ إضافة منتج",
            Icons.Default.Add, goldLight, onNavigateToProducts,
        )
    }
}
