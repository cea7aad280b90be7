/*
 * Adapts a per-image contentType function to an index lookup into items, so an out-of-range index
 * throws.
 */
package com.vallerio.admin.feature.webcontrol

import com.vallerio.admin.data.model.ContentImageModel

class ItemContentType(private val contentType: (ContentImageModel) -> Any?, private val items: List<ContentImageModel>) : (Int) -> Any? {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
