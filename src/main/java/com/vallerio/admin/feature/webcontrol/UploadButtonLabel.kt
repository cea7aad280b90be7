/*
 * Builds the content of an upload button: an 18dp photo icon, an 8dp gap, then a bold label. The
 * label text is one of two fixed strings, chosen by whether an upload is in progress. The flag
 * arrives as a State and is read inside this content, so a change to it recomposes this content.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.ui.theme.backgroundDark

internal class UploadButtonLabel(private val isUploadingState: State<Boolean>) {
  @Composable
  operator fun RowScope.invoke() {
    Icon(imageVector = Icons.Default.AddPhotoAlternate, contentDescription = null,
        modifier = Modifier.size(size = 18.dp), tint = backgroundDark)
    Spacer(modifier = Modifier.width(width = 8.dp))
    // Reading value here, during this composable's composition, subscribes this content to the
    // flag. Reading it in the caller and passing a plain Boolean would make the caller recompose
    // instead.
    val isUploading = isUploadingState.value
    // True selects the in-progress text and false the picker prompt. Both are drawn in
    // backgroundDark, like the icon.
    Text(text = if (isUploading) "\u062c\u0627\u0631\u064a \u0631\u0641\u0639 \u0627\u0644\u0635\u0648\u0631 \u0644\u0644\u062e\u0627\u062f\u0645..." else "\u0627\u062e\u062a\u064a\u0627\u0631 \u0635\u0648\u0631 \u0645\u0646 \u0623\u0644\u0628\u0648\u0645 \u0627\u0644\u0647\u0627\u062a\u0641 \uD83D\uDCF1",
        color = backgroundDark, fontSize = 12.sp, fontWeight = FontWeight.Bold)
  }
}
