/*
 * Renders one row of the product moderation list by taking the item at the given index and passing
 * it to ProductModerationCard with callbacks bound to that item. Its items list must be the same
 * one given to the matching key and content-type lookups so indices agree.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.vallerio.admin.data.model.ProductModerationItem

internal class ModerationTabContentItemContent(
    private val items: List<ProductModerationItem>,
    private val onApproveProduct: (ProductModerationItem) -> Unit,
    private val onRejectProductClick: (ProductModerationItem) -> Unit,
    private val onViewHistoryClick: (ProductModerationItem) -> Unit,
    private val isActionLoading: Boolean
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws IndexOutOfBoundsException when index is outside 0 until items.size.
        val item = items[index]

        ProductModerationCard(
            item,
            {
                onApproveProduct(item)
            },
            {
                onRejectProductClick(item)
            },
            {
                onViewHistoryClick(item)
            },
            isActionLoading
        )
    }
}
