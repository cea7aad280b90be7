/*
 * Builds the scrollable form for entering a new listing: a gallery picker for images, then text
 * fields, a category picker and two toggles. Every input is bound to a state holder passed in by
 * the caller, so the caller owns and reads the entered values and this code only renders and
 * writes them. Each section is its own lazy item, and the items appear in the order they are
 * declared.
 */
package com.vallerio.admin.feature.webcontrol

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.CategoryModel
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.textPrimary

/**
 * Holds only references to caller-owned state; the two plain State fields are read-only here,
 * while each MutableState is written back by the section that edits it.
 */
private class WebControlScreenLazyContent(
    private val galleryLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val isUploading: State<Boolean>,
    private val categories: State<List<CategoryModel>>,
    private val newUploadedImages: MutableState<List<ContentImageModel>>,
    private val newTitle: MutableState<String>,
    private val newPrice: MutableState<String>,
    private val newCategory: MutableState<String>,
    private val newLocationCity: MutableState<String>,
    private val newLocationCountry: MutableState<String>,
    private val newKeySpecs: MutableState<String>,
    private val newVideoUrl: MutableState<String>,
    private val newSummary: MutableState<String>,
    private val newBody: MutableState<String>,
    private val newNegotiable: MutableState<Boolean>,
    private val newFeatured: MutableState<Boolean>,
) {
    /**
     * Declaring invoke as an operator lets callers render the form by calling the instance like a
     * composable function.
     */
    @Composable
    operator fun invoke() {
        // The 520dp height cap keeps the form to a fixed maximum size, and anything taller scrolls
        // inside the list.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 520.dp),
        ) {
            // The picker also receives the uploading flag and the image list, so it can update
            // newUploadedImages with the picked results.
            item {
                GalleryPickerItem(galleryLauncher, isUploading, newUploadedImages)
            }

            item {
                TitleFieldItem(newTitle)
            }

            item {
                PriceFieldItem(newPrice)
            }

            // The category list is read-only input, and the chosen value is written into
            // newCategory.
            item {
                CategoryPickerItem(categories, newCategory)
            }

            item {
                LocationFieldsItem(newLocationCity, newLocationCountry)
            }

            item {
                KeySpecsFieldItem(newKeySpecs)
            }

            item {
                VideoUrlFieldItem(newVideoUrl)
            }

            item {
                SummaryBodyFieldsItem(newSummary, newBody)
            }

            // Both toggles share one item, so the 12dp list spacing does not apply between them
            // and the 4dp Spacer separates them instead.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("السعر قابل للتفاوض المعتمد", color = textPrimary, fontSize = 12.sp)
                    // The switch is controlled: it shows newNegotiable and writes every change
                    // back to it, and without that write it would not move.
                    Switch(
                        checked = newNegotiable.value,
                        onCheckedChange = { newNegotiable.value = it },
                        colors = SwitchDefaults.colors(checkedThumbColor = goldPrimary),
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("تمييز في الصفحة الرئيسية (Featured)", color = textPrimary, fontSize = 12.sp)
                    // Works like the switch above, bound to newFeatured instead.
                    Switch(
                        checked = newFeatured.value,
                        onCheckedChange = { newFeatured.value = it },
                        colors = SwitchDefaults.colors(checkedThumbColor = goldPrimary),
                    )
                }
            }

        }
    }
}
