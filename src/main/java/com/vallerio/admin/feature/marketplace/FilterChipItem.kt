/*
 * Renders one chip of a lazy filter row from a list of key/label pairs. The chip for the given
 * index counts as selected when its key equals selectedFilter. A tap calls onFilterSelect with
 * that chip's key through a remembered FilterSelectAction, and FilterLabel draws the text.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textSecondary

internal class FilterChipItem(
    private val items: List<Pair<String, String>>,
    private val selectedFilter: String,
    private val onFilterSelect: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws if index is outside items; StoreFilterRow passes items.size as the item count,
        // which keeps indexes in range.
        val (key, label) = items[index]
        val isSelected = selectedFilter == key
        FilterChip(
            selected = isSelected,
            onClick = remember(onFilterSelect, key) { FilterSelectAction(onFilterSelect, key) },
            label = { FilterLabel(label, isSelected)() },
            colors = FilterChipDefaults.filterChipColors(
                containerColor = surfaceDark,
                labelColor = textSecondary,
                selectedContainerColor = goldPrimary,
                selectedLabelColor = backgroundDark,
            ),
            border = FilterChipDefaults.filterChipBorder(
                enabled = true,
                selected = isSelected,
                borderColor = if (isSelected) goldPrimary else borderSubtle,
            ),
        )
    }
}
