/*
 * Turns a list index into a content type by applying contentType to the item there; null is a
 * valid result.
 */
package com.vallerio.admin.feature.marketplace

import com.vallerio.admin.data.model.ProductModerationItem

internal class ModerationTabContentItemType(
    private val contentType: (ProductModerationItem) -> Any?,
    private val items: List<ProductModerationItem>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
