/*
 * Wraps the gallery content in a full-width dark card with 12dp corners, for use as an item of a
 * lazy list, and passes the same launcher and states straight through.
 */
package com.vallerio.admin.feature.webcontrol

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.ui.theme.cardDark
import androidx.compose.foundation.shape.RoundedCornerShape

class WebControlGalleryItem(
    private val galleryLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val isUploading: State<Boolean>,
    private val newUploadedImages: MutableState<List<ContentImageModel>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = cardDark)
        ) {
            // A fresh content object is built on each recomposition and keeps nothing itself, so
            // all edits still land in the caller's states; inside Card, this is the card's
            // ColumnScope.
            WebControlGalleryCardContent(galleryLauncher, isUploading, newUploadedImages)(this)
        }
    }
}
