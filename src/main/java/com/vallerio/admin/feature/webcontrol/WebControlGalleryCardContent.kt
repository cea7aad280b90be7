/*
 * Renders the photo gallery section of a web-control card and edits a shared list of chosen images
 * held in a MutableState. Images enter the list in one of two ways. The system content picker is
 * launched here, but its results are handled wherever the launcher was created. Tapping a preset
 * asset path replaces the list with a single primary image. The list then drives a horizontal row
 * of tiles, each with a delete button that writes a filtered list back. The upload flag is only
 * read here, to swap the button content and show a progress bar.
 */
package com.vallerio.admin.feature.webcontrol

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.ui.theme.backgroundMid
import com.vallerio.admin.ui.theme.cardBorder
import com.vallerio.admin.ui.theme.goldLight
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.redAccent
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width

/**
 * Holds no state of its own: the launcher, the read-only upload flag and the image list all come
 * from the caller, so every edit made here lands in the caller's newUploadedImages.
 */
class WebControlGalleryCardContent(
    private val galleryLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val isUploading: State<Boolean>,
    private val newUploadedImages: MutableState<List<ContentImageModel>>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Sections are stacked top to bottom inside 12dp padding, and each one is shown or hidden
        // only from the current values of the two states, so any change to them recomposes the
        // right mix.
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Gallery Header
            Text("📸 صور المعروضة (Photo Gallery)", color = goldLight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))

            // Upload Button & Progress Indicator
            Button(
                onClick = { galleryLauncher.launch("image/*") },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = goldPrimary)
            ) {
                // While an upload runs, the button shows a small black spinner and a progress
                // label in place of the upload prompt; no enabled flag is passed, so the button
                // stays clickable.
                if (isUploading.value) {
                    CircularProgressIndicator(
                        color = Color.Black,
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("جاري رفع الصورة...", color = Color.Black, fontWeight = FontWeight.Bold)
                } else {
                    Text("📤 اختر صورة من الجهاز (Upload Photo)", color = Color.Black, fontWeight = FontWeight.Bold)
                }
            }

            // A second, indeterminate bar under the button repeats the upload signal across the
            // full width.
            if (isUploading.value) {
                Spacer(modifier = Modifier.height(6.dp))
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = goldPrimary)
            }

            // Quick choice of preset asset images
            if (newUploadedImages.value.isEmpty()) {
                // Presets are offered only while nothing is selected. Once any image is in the
                // list this whole block disappears, and it comes back when the last tile is
                // deleted.
                Spacer(modifier = Modifier.height(8.dp))
                Text("أو اختر نموذجاً جاهزاً سريعاً:", color = textSecondary, fontSize = 11.sp)
                Spacer(modifier = Modifier.height(4.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each pair is a caption and a site-relative asset path; the path, not the
                    // caption, is what gets stored as the image URL.
                    val choices = listOf(
                        "🏎️ سيارة" to "/assets/hypercar.jpg",
                        "🛥️ يخت" to "/assets/superyacht.jpg",
                        "✈️ طائرة" to "/assets/hero_jet.jpg",
                        "🏰 قصر" to "/assets/mansion.jpg",
                        "⌚ ساعة" to "/assets/luxury_watch.jpg"
                    )

                    // Tapping a preset replaces the list rather than appending to it, so the
                    // result is exactly one image flagged primary; for example, the third chip
                    // gives [ContentImageModel(imageUrl = "/assets/hero_jet.jpg", isPrimary =
                    // true)].
                    for ((caption, url) in choices) {
                        OutlinedButton(
                            onClick = {
                                newUploadedImages.value = listOf(
                                    ContentImageModel(
                                        imageUrl = url,
                                        isPrimary = true
                                    )
                                )
                            },
                            shape = RoundedCornerShape(6.dp),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            Text(caption, color = goldLight, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }

            // Selected Images / Gallery View
            if (newUploadedImages.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                // The heading counts the entries, so with two tiles the label ends in (2).
                Text("الصور المحددة (${newUploadedImages.value.size}):", color = textPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(6.dp))

                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // No key is given, so tiles are tracked by position; each one is a fixed 135
                    // by 90 dp box whose border turns gold for a primary image and uses the card
                    // border colour otherwise.
                    items(newUploadedImages.value) { img ->
                        Box(
                            modifier = Modifier
                                .width(135.dp)
                                .height(90.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, if (img.isPrimary) goldPrimary else cardBorder, RoundedCornerShape(8.dp))
                        ) {
                            // The card fills the clipped box and is drawn first, so the delete
                            // button added after it in the same Box sits on top at the corner.
                            Card(
                                modifier = Modifier.fillMaxSize(),
                                shape = RoundedCornerShape(8.dp),
                                colors = CardDefaults.cardColors(containerColor = backgroundMid)
                            ) {
                                Column(modifier = Modifier.padding(4.dp)) {
                                    Icon(Icons.Default.Image, contentDescription = null, tint = goldPrimary, modifier = Modifier.size(20.dp))
                                    // Shows the stored URL cut to two lines; a blank URL falls
                                    // back to a fixed local-image label.
                                    Text(
                                        img.imageUrl.ifBlank { "صورة محلية" },
                                        color = textSecondary,
                                        fontSize = 8.sp,
                                        maxLines = 2
                                    )
                                    // Only entries flagged primary get the badge; preset picks
                                    // always carry the flag, while for uploaded images it depends
                                    // on how the caller builds them.
                                    if (img.isPrimary) {
                                        Text("✓ أساسية", color = goldLight, fontSize = 8.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                            // Deleting writes back a new list without every entry that compares
                            // equal to this one, so equal duplicates are dropped together;
                            // removing the only entry empties the list and brings the preset row
                            // back.
                            IconButton(
                                onClick = {
                                    newUploadedImages.value = newUploadedImages.value.filter { it != img }
                                },
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(20.dp)
                            ) {
                                Icon(Icons.Default.Delete, contentDescription = null, tint = redAccent, modifier = Modifier.size(12.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
