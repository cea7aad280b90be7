/*
 * Turns a per-image key function into a lookup by index into items, so out-of-range indexes throw.
 */
package com.vallerio.admin.feature.webcontrol

import com.vallerio.admin.data.model.ContentImageModel

class ItemKey(private val key: (ContentImageModel) -> Any, private val items: List<ContentImageModel>) : (Int) -> Any {
  override operator fun invoke(index: Int): Any = key(items[index])
}
