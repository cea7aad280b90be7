/*
 * Turns a list index into a key by applying the key function to the item at that index.
 */
package com.vallerio.admin.feature.marketplace

import com.vallerio.admin.data.model.ProductModerationItem

internal class ModerationTabContentItemKey(
    private val key: (ProductModerationItem) -> Any,
    private val items: List<ProductModerationItem>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
