/*
 * Shows a horizontal lazy row of four filter chips, one for each filter key, and each label
 * carries its count. Each chip is drawn by FilterChipItem, which compares its key to
 * selectedFilter and passes taps to onFilterSelect with that key.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class StoreFilterRow(
    private val totalCount: Int,
    private val pendingCount: Int,
    private val approvedCount: Int,
    private val rejectedCount: Int,
    private val selectedFilter: String,
    private val onFilterSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The empty key is the all-stores option; each count goes inside parentheses, so
            // pendingCount 3 gives a label ending in "(3)".
            val filterOptions = listOf(
                "" to "الكل ($totalCount)",
                "pending" to "قيد المراجعة ($pendingCount)",
                "approved" to "معتمد ($approvedCount)",
                "rejected" to "مرفوض ($rejectedCount)",
            )
            // No key lookup is given, so items are tracked by position; every item gets a null
            // content type through the default lookup.
            items(
                filterOptions.size,
                contentType = ItemContentTypeLookup(DefaultItemContentType, filterOptions),
            ) { index ->
                FilterChipItem(filterOptions, selectedFilter, onFilterSelect).run { invoke(index) }
            }
        }
    }
}
