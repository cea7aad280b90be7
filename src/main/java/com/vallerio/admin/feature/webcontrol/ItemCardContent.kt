/*
 * Draws one content item as a card: an image header with badges laid over it, then the title, an
 * optional location and summary, and a row of actions. The card keeps no state of its own. The
 * caller passes in a dialog-target state and form-field MutableStates, and the Edit and Price
 * buttons fill them from the item and set the target to that item. Delete passes only the item's
 * id to WebControlViewModel. Every value shown here is read straight from the ContentItem, so the
 * card redraws whenever a new item instance is passed in.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.vallerio.admin.R
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.data.model.ContentItem
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/**
 * Builds the card body for one item. Nearly all parameters are passed through unchanged to the
 * click handlers, so the caller owns every piece of dialog state and decides what a set target
 * means.
 */
@Composable
internal fun ColumnScope.ItemCardContent(
    fullThumb: String,
    item: ContentItem,
    viewModel: WebControlViewModel,
    showEditDialog: MutableState<ContentItem?>,
    newTitle: MutableState<String>,
    newCategory: MutableState<String>,
    newPrice: MutableState<String>,
    newSummary: MutableState<String>,
    newBody: MutableState<String>,
    newVideoUrl: MutableState<String>,
    newLocationCity: MutableState<String>,
    newLocationCountry: MutableState<String>,
    newNegotiable: MutableState<Boolean>,
    newUploadedImages: MutableState<List<ContentImageModel>>,
    newAddress: MutableState<String>,
    newNote: MutableState<String>,
    newPublished: MutableState<Boolean>,
    newFeatured: MutableState<Boolean>,
    newPriceInput: MutableState<String>,
    showPriceDialog: MutableState<ContentItem?>
) {
    Column {
        // A Box stacks its children in declaration order, so the image declared first is drawn
        // underneath. Each badge is placed in its own corner with its own align modifier.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .background(cardDark)
        ) {
            // Coil loads fullThumb as the image model. ContentScale.Crop fills the 180dp header
            // and trims any overflow instead of letterboxing the image.
            AsyncImage(
                model = fullThumb,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Type badge
            Surface(
                modifier = Modifier
                    .padding(10.dp)
                    .align(Alignment.TopStart),
                shape = RoundedCornerShape(8.dp),
                color = backgroundDark.copy(alpha = 0.85f)
            ) {
                ItemBadge(item)
            }

            // VIDEO badge
            if (!item.videoUrl.isNullOrBlank()) {
                Surface(
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.TopEnd),
                    shape = RoundedCornerShape(8.dp),
                    color = statusDanger
                ) {
                    VideoLabel()
                }
            }

            // Price badge
            Surface(
                modifier = Modifier
                    .padding(10.dp)
                    .align(Alignment.BottomEnd),
                shape = RoundedCornerShape(8.dp),
                color = goldPrimary
            ) {
                PriceBadge(item)
            }
        }

        // Item info
        Column(modifier = Modifier.padding(14.dp)) {
            Text(
                item.title,
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Shown only when the city has non-blank text. The country is not checked, and a null
            // country is rendered as an empty string after the comma.
            if (!item.locationCity.isNullOrBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    "\uD83D\uDCCD ${item.locationCity}, ${item.locationCountry ?: ""}",
                    color = textSecondary,
                    fontSize = 12.sp
                )
            }
            // summary is read as a non-null String here, and maxLines = 2 cuts longer text off
            // after two lines.
            if (item.summary.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    item.summary,
                    color = textSecondary,
                    fontSize = 12.sp,
                    maxLines = 2
                )
            }

            Spacer(Modifier.height(12.dp))

            // Action buttons row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The click only writes state. Opening the edit dialog depends on the caller
                    // reacting to showEditDialog becoming non-null.
                    Button(
                        onClick = {
                            openEditDialog(
                                item,
                                showEditDialog,
                                newTitle,
                                newCategory,
                                newPrice,
                                newSummary,
                                newBody,
                                newVideoUrl,
                                newLocationCity,
                                newLocationCountry,
                                newNegotiable,
                                newUploadedImages,
                                newAddress,
                                newNote,
                                newPublished,
                                newFeatured
                            )
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = cardDark),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) { EditButtonLabel() }

                    Button(
                        onClick = {
                            openPriceDialog(item, newPriceInput, showPriceDialog)
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = cardDark),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) { PriceButtonLabel() }
                }

                // The click calls the delete path directly with this card's item. The size is
                // fixed at 36dp to match the emoji label.
                IconButton(
                    onClick = {
                        deleteItem(viewModel, item)
                    },
                    modifier = Modifier.size(36.dp)
                ) {
                    DeleteIconContent()
                }
            }
        }
    }
}

@Composable
private fun ItemBadge(item: ContentItem) {
    // The type is lowercased before matching, so "Event" and "EVENT" both get the event label. Any
    // type outside the four known ones is shown uppercased, for example "news" becomes "NEWS".
    Text(
        text = when (item.type.lowercase()) {
            "event" -> "\uD83C\uDFAA EVENT"
            "curated_city" -> "\uD83C\uDFDB\uFE0F CITY"
            "benefit" -> "\uD83C\uDF81 BENEFIT"
            "directory" -> "\uD83D\uDCD6 DIR"
            else -> item.type.uppercase()
        },
        color = goldPrimary,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
    )
}

@Composable
private fun VideoLabel() {
    // The text comes from a string resource, so the badge follows the app's locale.
    Text(
        text = stringResource(R.string.wc_video_badge),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
    )
}

@Composable
private fun PriceBadge(item: ContentItem) {
    // The badge text comes entirely from the item's displayPrice(). This file does no formatting
    // of its own.
    Text(
        text = item.displayPrice(),
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
    )
}

@Composable
private fun EditButtonLabel() {
    // The emoji prefix is fixed and joined to the localized string, so translations supply only
    // the word.
    Text("✏️ " + stringResource(R.string.wc_edit), color = textPrimary, fontSize = 12.sp)
}

@Composable
private fun PriceButtonLabel() {
    Text("💰 " + stringResource(R.string.wc_price_btn), color = goldPrimary, fontSize = 12.sp)
}

@Composable
private fun DeleteIconContent() {
    Text("🗑️", fontSize = 16.sp)
}

private fun openEditDialog(
    item: ContentItem,
    showEditDialog: MutableState<ContentItem?>,
    newTitle: MutableState<String>,
    newCategory: MutableState<String>,
    newPrice: MutableState<String>,
    newSummary: MutableState<String>,
    newBody: MutableState<String>,
    newVideoUrl: MutableState<String>,
    newLocationCity: MutableState<String>,
    newLocationCountry: MutableState<String>,
    newNegotiable: MutableState<Boolean>,
    newUploadedImages: MutableState<List<ContentImageModel>>,
    newAddress: MutableState<String>,
    newNote: MutableState<String>,
    newPublished: MutableState<Boolean>,
    newFeatured: MutableState<Boolean>
) {
    // The target is set in the same click handler as the field writes, so when the dialog next
    // reads its state the target and all fields come from one item.
    showEditDialog.value = item
    newTitle.value = item.title
    newCategory.value = item.category
    // Prefilled with the stored price, not the badge's formatted text, so saving an untouched
    // field does not rewrite "1250000" as "1,250,000".
    newPrice.value = item.price
    newSummary.value = item.summary
    newBody.value = item.body
    // The form fields hold non-null Strings, so null optional values on the item become empty
    // text.
    newVideoUrl.value = item.videoUrl ?: ""
    newLocationCity.value = item.locationCity ?: ""
    newLocationCountry.value = item.locationCountry ?: ""
    // The negotiable flag is always set to false here, whatever the item holds.
    newNegotiable.value = false
    // The item's own images, so images uploaded in an earlier dialog session are not carried over.
    newUploadedImages.value = item.images
    // Address and note are taken from the specs map by key. A missing key gives an empty field
    // rather than null.
    newAddress.value = item.specs["address"] ?: ""
    newNote.value = item.specs["note"] ?: ""
    // Published is true only when the status is exactly "published". The match is case-sensitive,
    // so "draft", "Published" or any other value gives false.
    newPublished.value = item.status == "published"
    // Featured is copied as a Boolean, so the dialog opens with the item's current flag.
    newFeatured.value = item.featured
}

private fun openPriceDialog(
    item: ContentItem,
    newPriceInput: MutableState<String>,
    showPriceDialog: MutableState<ContentItem?>
) {
    // The dialog target is set and the input is prefilled with the stored price (the badge shows
    // it formatted), so an unchanged save sends the same value back.
    showPriceDialog.value = item
    // Only the target and this one input are written, so the edit-dialog fields stay as they were.
    newPriceInput.value = item.price
}

private fun deleteItem(viewModel: WebControlViewModel, item: ContentItem) {
    // Only the id is sent. What the view model does with it, including any state refresh after
    // deletion, happens outside this file.
    viewModel.deleteItem(item.id)
}
