/*
 * Click handler that drops one image from the shared upload list held in newUploadedImages.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.runtime.MutableState
import com.vallerio.admin.data.model.ContentImageModel

internal class RemoveImageAction(private val newUploadedImages: MutableState<List<ContentImageModel>>, private val img: ContentImageModel) : () -> Unit {
  override operator fun invoke() {
    // Entries match by imageUrl, so every entry with that URL is removed, not only img. filter
    // builds a new list.
    newUploadedImages.value = newUploadedImages.value.filter { it.imageUrl != img.imageUrl }
  }
}
