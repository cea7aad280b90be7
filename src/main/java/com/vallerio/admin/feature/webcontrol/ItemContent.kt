/*
 * Draws one thumbnail tile of a lazy image list. The image at the given index is loaded from its
 * URL into a 70dp rounded square, with a gold border and star badge when it is marked primary and
 * a red remove button in the top-end corner. Tapping that button runs a RemoveImageAction, which
 * rewrites the shared newUploadedImages state, while items itself is only read.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.textPrimary

class ItemContent(private val items: List<ContentImageModel>, private val newUploadedImages: MutableState<List<ContentImageModel>>) {
  @Composable
  operator fun LazyItemScope.invoke(index: Int) {
    // index must be a valid index into items, or this throws.
    val img = items[index]
    // Relative image paths are resolved against the store host
    val imgUrl = if (img.imageUrl.startsWith(prefix = "http")) img.imageUrl else "https://store.example" + img.imageUrl
    // Primary images get a 2dp goldPrimary border and others a 1dp cardDark one. Clipping comes
    // before the border, so the image corners are rounded under it.
    Box(modifier = Modifier.size(size = 70.dp).clip(shape = RoundedCornerShape(size = 8.dp)).border(width = if (img.isPrimary) 2.dp else 1.dp, color = if (img.isPrimary) goldPrimary else cardDark, shape = RoundedCornerShape(size = 8.dp)), contentAlignment = Alignment.TopStart) {
      // Crop scaling fills the whole tile, so an image that is not square loses its edges instead
      // of leaving gaps.
      AsyncImage(model = imgUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
      if (img.isPrimary) {
        Surface(modifier = Modifier.align(Alignment.TopStart), color = goldPrimary) {
          Text(text = "\u2605", fontSize = 8.sp)
        }
      }
      // The action is keyed on img, so one instance is reused across recompositions until this
      // tile shows a different image.
      val onRemove = remember(img) { RemoveImageAction(newUploadedImages, img) }
      Box(modifier = Modifier.size(size = 20.dp).clip(shape = CircleShape).background(color = statusDanger).align(Alignment.TopEnd).clickable(onClick = onRemove), contentAlignment = Alignment.Center) {
        Text(text = "\u00D7", color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
      }
    }
  }
}
