/*
 * Adds one selectable filter chip per (status, label) pair to a lazy list, sending each tap to the
 * view model's setFilter. Reading selectedFilter.value inside every item means a filter change
 * recomposes the chips, so only the matching one is restyled.
 */
package com.vallerio.admin.feature.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.ui.theme.BackgroundDark
import com.vallerio.admin.ui.theme.BorderGold
import com.vallerio.admin.ui.theme.GoldPrimary
import com.vallerio.admin.ui.theme.SurfaceDark
import com.vallerio.admin.ui.theme.TextPrimary

// Filter chips built from (status, label) pairs; the chip whose status matches the current filter is highlighted.
internal fun LazyListScope.filterChipItems(
    filters: List<Pair<String, String>>,
    selectedFilter: State<String?>,
    viewModel: OrdersViewModel,
) {
    // The status doubles as the item key, so each status must appear only once in filters.
    items(filters, key = { it.first }) { itemPair ->
        val (status, label) = itemPair
        // A null filter matches no chip because statuses are non-null strings. With filter
        // "SHIPPED", only that chip turns bold and dark-on-gold.
        val isSelected = selectedFilter.value == status
        // Unselected chips keep the surface container and a gold border at 40% alpha.
        FilterChip(
            selected = isSelected,
            onClick = { viewModel.setFilter(status) },
            label = { Text(label, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal, color = if (isSelected) BackgroundDark else TextPrimary) },
            colors = FilterChipDefaults.filterChipColors(containerColor = SurfaceDark, selectedContainerColor = GoldPrimary),
            border = BorderStroke(1.dp, if (isSelected) GoldPrimary else BorderGold.copy(alpha = 0.4f))
        )
    }
}
