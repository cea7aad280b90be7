/*
 * Renders one full-width, single-line input whose text lives in a caller-owned MutableState,
 * giving the caller the video address exactly as typed.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.vallerio.admin.ui.theme.CardDark
import com.vallerio.admin.ui.theme.GoldPrimary

@Composable
fun VideoUrlField(newVideoUrl: MutableState<String>) {
    // The placeholder is only a hint shown while the state is empty and is never written into
    // newVideoUrl, so untouched input stays an empty string.
    OutlinedTextField(
        value = newVideoUrl.value,
        onValueChange = { newVideoUrl.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Video URL") },
        placeholder = { Text("https://video.example/watch") },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
    )
}
