/*
 * Supplies the sections of a web-content editing form as LazyItemScope extensions, so a LazyColumn
 * item block can call each one directly. Every section takes MutableState holders owned by the
 * caller and writes edits straight into them, so the caller reads the form's values from its own
 * states. The gallery, location, key-spec, video and summary sections pass their states on to
 * other composables unchanged.
 */
package com.vallerio.admin.feature.webcontrol

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerio.admin.data.model.CategoryModel
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.ui.theme.CardDark
import com.vallerio.admin.ui.theme.GoldPrimary
import com.vallerio.admin.ui.theme.cardDark

/** Gallery card: picker button and the chosen images. */
@Composable
internal fun LazyItemScope.GalleryPickerItem(
    galleryLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    isUploading: State<Boolean>,
    newUploadedImages: MutableState<List<ContentImageModel>>,
) {
    // WebControlGalleryItem is called with the launcher, upload flag and image list, and its
    // result is applied to this item scope.
    WebControlGalleryItem(galleryLauncher, isUploading, newUploadedImages)(this)
}

@Composable
internal fun LazyItemScope.TitleFieldItem(newTitle: MutableState<String>) {
    // Every keystroke is written back unchanged; nothing here trims or checks the title.
    OutlinedTextField(
        value = newTitle.value,
        onValueChange = { newTitle.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Title") },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
    )
}

@Composable
internal fun LazyItemScope.PriceFieldItem(newPrice: MutableState<String>) {
    // The price stays as the raw typed text, so any conversion to a number happens wherever
    // newPrice is read.
    OutlinedTextField(
        value = newPrice.value,
        onValueChange = { newPrice.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Price") },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
    )
}

/** One button per category; the chosen slug is outlined in gold. */
@Composable
internal fun LazyItemScope.CategoryPickerItem(categories: State<List<CategoryModel>>, newCategory: MutableState<String>) {
    // Scrolls sideways so any number of categories fits on one row.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Reads categories.value, so the row follows list changes. Tapping stores the slug, and
        // tapping the chosen button again keeps it, so the choice cannot be cleared here. A button
        // is tinted when newCategory equals its slug, so a blank newCategory tints none.
        categories.value.forEach { cat ->
            OutlinedButton(
                onClick = { newCategory.value = cat.slug },
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = if (newCategory.value == cat.slug) GoldPrimary.copy(alpha = 0.2f) else cardDark
                )
            ) {
                // The label joins getEmojiForSlug's result and the English name with a space and
                // is passed to OutlinedButtonLabel, whose result is invoked in this scope.
                with(OutlinedButtonLabel("${getEmojiForSlug(cat.slug)} ${cat.nameEn}")) { invoke() }
            }
        }
    }
}

@Composable
internal fun LazyItemScope.LocationFieldsItem(newLocationCity: MutableState<String>, newLocationCountry: MutableState<String>) {
    // Only forwards both states, as the key-spec, video and summary wrappers below do with theirs.
    NewLocationFields(newLocationCity, newLocationCountry)
}

@Composable
internal fun LazyItemScope.KeySpecsFieldItem(newKeySpecs: MutableState<String>) {
    KeySpecsField(newKeySpecs)
}

@Composable
internal fun LazyItemScope.VideoUrlFieldItem(newVideoUrl: MutableState<String>) {
    VideoUrlField(newVideoUrl)
}

@Composable
internal fun LazyItemScope.SummaryBodyFieldsItem(newSummary: MutableState<String>, newBody: MutableState<String>) {
    SummaryBodyFields(newSummary, newBody)
}
