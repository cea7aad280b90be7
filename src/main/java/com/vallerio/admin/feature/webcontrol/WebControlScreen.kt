/*
 * Renders an admin screen that edits site settings, catalog items and category sections by reading
 * the view model's state flows and sending every change back through view model calls. All form
 * input lives in remembered draft states, and the tab bodies, the catalog cards and three dialogs
 * all share them. A dialog opens when a flag or a target item is set. The floating button clears
 * the drafts and sets a flag. Each catalog card gets the MutableState holders themselves, so that
 * card can write the drafts and set the edit or price target. Gallery picks are uploaded in a
 * coroutine and merged into the draft image list, which the item dialog sends on save.
 */
package com.vallerio.admin.feature.webcontrol

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.ContentImageModel
import com.vallerio.admin.data.model.ContentItem
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textMutedDark
import com.vallerio.admin.ui.theme.textPrimaryDark
import kotlinx.coroutines.launch

/**
 * Admin screen with three tabs (site announcement, catalog items, sections) and three dialogs:
 * create/edit item, section icon/badge, and item price. All writes go through the view model; this
 * screen holds only draft field state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebControlScreen(viewModel: WebControlViewModel) {
    // Used for every Toast and for the content resolver that reads picked images.
    val context = LocalContext.current
    // This scope belongs to the composition, so a gallery upload still running when the screen
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()

    // Each collectAsState recomposes the screen whenever its flow emits. The settings value drives
    // the announcement text and every switch on the first tab.
    val settings by viewModel.settings.collectAsState()
    val catalog by viewModel.catalog.collectAsState()
    val categories by viewModel.categories.collectAsState()
    // Only the first tab is swapped for a spinner while this is true. The catalog and sections
    // tabs keep rendering during a load.
    val isLoading by viewModel.isLoading.collectAsState()
    // While true, the image picker button is disabled and a spinner is shown next to it in the
    // item dialog.
    val isUploading by viewModel.isUploading.collectAsState()
    val toastMessage by viewModel.toastMessage.collectAsState()
    // Compared with category slugs and with the literal "All" to choose which catalog cards
    // appear.
    val selectedCategory by viewModel.selectedCategory.collectAsState()

    // 0 is site content, 1 is catalog and 2 is sections. The same index chooses the body branch
    // and whether the floating button appears.
    var tabIndex by remember { mutableStateOf(0) }
    // Reset the editable copy whenever the stored announcement changes
    var draftAnnouncement by remember(settings.announcement) {
        mutableStateOf(settings.announcement)
    }
    // Opens the item dialog in create mode. Edit mode is opened by editingItem instead, and the
    // dialog shows when either one is set.
    var showItemDialog by remember { mutableStateOf(false) }
    var showSectionDialog by remember { mutableStateOf(false) }
    // The State object itself is kept so it can be handed to each card as showPriceDialog. Any
    // non-null value opens the price dialog for that item.
    val selectedItemState = remember { mutableStateOf<ContentItem?>(null) }
    var selectedItem by selectedItemState

    // Text of the price dialog's field. It is also handed to each card as newPriceInput, so a card
    // can prefill it before opening the dialog.
    val draftPriceState = remember { mutableStateOf("") }
    var draftPrice by draftPriceState
    // Handed to cards as showEditDialog. A non-null item puts the item dialog in edit mode and
    // supplies the id, the stored price and the fallback thumbnail.
    val editingItemState = remember { mutableStateOf<ContentItem?>(null) }
    var editingItem by editingItemState
    val draftTitleState = remember { mutableStateOf("") }
    var draftTitle by draftTitleState
    // The floating button does not reset category, city, country, Published or Visible. A new item
    // therefore starts with whatever these held after the last create or edit, and the defaults
    // here apply only the first time.
    val draftCategoryState = remember { mutableStateOf("hypercars") }
    var draftCategory by draftCategoryState
    val draftSubtitleState = remember { mutableStateOf("") }
    var draftSubtitle by draftSubtitleState
    val draftUrlState = remember { mutableStateOf("") }
    var draftUrl by draftUrlState
    val draftCaptionState = remember { mutableStateOf("") }
    var draftCaption by draftCaptionState
    val draftAddressState = remember { mutableStateOf("") }
    var draftAddress by draftAddressState
    // City and country are sent as locationCity and locationCountry.
    val draftCityState = remember { mutableStateOf("Dubai") }
    var draftCity by draftCityState
    val draftCountryState = remember { mutableStateOf("United Arab Emirates") }
    var draftCountry by draftCountryState
    // Sent as isPublished when the item dialog is saved.
    val draftPublishedState = remember { mutableStateOf(true) }
    var draftPublished by draftPublishedState
    // Shown as Visible, handed to cards as newFeatured and sent as featured, so the Visible switch
    // and the featured flag are one value.
    val draftVisibleState = remember { mutableStateOf(true) }
    var draftVisible by draftVisibleState
    val draftNoteState = remember { mutableStateOf("") }
    var draftNote by draftNoteState
    // Images chosen for the item being created or edited. All are sent on save; the first is the thumbnail.
    val selectedImagesState = remember { mutableStateOf<List<ContentImageModel>>(emptyList()) }
    var selectedImages by selectedImagesState
    // Drafts for the section dialog. The floating button clears alt text, tag and badge before
    // opening it.
    var draftAltText by remember { mutableStateOf("") }
    var draftTag by remember { mutableStateOf("") }
    var draftBadge by remember { mutableStateOf("") }
    // No field edits the icon name. The floating button resets it to this value, and it is passed
    // unchanged to createCategory.
    var draftIconName by remember { mutableStateOf("fa-gem") }
    // The broadcast fields are never cleared by this screen, so the last title and message stay in
    // place after sending.
    var broadcastTitle by remember { mutableStateOf("") }
    var broadcastMessage by remember { mutableStateOf("") }

    // GetMultipleContents returns a list of content Uris, and the list is empty when the picker is
    // cancelled.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
    ) { uris: List<Uri> ->
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        // Reading and uploading run in the composition scope instead of the result callback.
        // Images are handled one after another in pick order, so the resulting list keeps that
        // order.
        scope.launch {
            // Each picked image's bytes are read and uploaded; uploadImageBytes returns null for an
            // image it could not upload. Those are dropped, so the count can be lower than the number picked.
            val uploaded = uris.mapNotNull { uri ->
                val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                // A null stream from openInputStream gives null bytes, and that image is skipped.
                // An upload name falls back to "image.jpg" when the Uri has no last path segment.
                bytes?.let { viewModel.uploadImageBytes(it, uri.lastPathSegment ?: "image.jpg") }
                    ?.let { url -> ContentImageModel(imageUrl = url) }
            }
            // Merges with images already chosen. distinctBy keeps the first entry per imageUrl, so
            // an existing image is never replaced by a re-upload with the same url.
            selectedImages = (selectedImages + uploaded).distinctBy { it.imageUrl }
        }
    }

    // Keyed on the message, so this reruns only when the value changes. clearToast runs right
    // after showing it and hands the message back to the view model.
    LaunchedEffect(toastMessage) {
        // After clearToast the effect runs again with the new value. A null message returns here,
        // so nothing is shown twice.
        val msg = toastMessage ?: return@LaunchedEffect
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        viewModel.clearToast()
    }

    // The top bar's Refresh calls viewModel.refresh and changes no draft state.
    Scaffold(
        containerColor = backgroundDark,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(
                            text = "Web Control",
                            color = textPrimaryDark,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = "Mirror website control areas",
                            color = textMutedDark,
                            fontSize = 11.sp,
                        )
                    }
                },
                actions = {
                    TextButton(onClick = { viewModel.refresh() }) {
                        Text("Refresh", color = goldPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceDark),
            )
        },
        floatingActionButton = {
            if (tabIndex > 0) {
                // Shown only on tabs 1 and 2. The first tab has no add action.
                FloatingActionButton(
                    onClick = {
                        if (tabIndex == 2) {
                            // Sections tab: clears the section drafts and opens the section
                            // dialog.
                            draftTag = ""
                            draftAltText = ""
                            draftBadge = ""
                            draftIconName = "fa-gem"
                            showSectionDialog = true
                        } else {
                            // Catalog tab: clears the text drafts and opens the item dialog in
                            // create mode. editingItem is already null here because every close
                            // path of the item dialog clears it.
                            draftTitle = ""
                            draftSubtitle = ""
                            draftUrl = ""
                            draftCaption = ""
                            draftAddress = ""
                            draftNote = ""
                            // Clearing the image list stops a new item from inheriting images
                            // picked for the last one, which would otherwise also become its
                            // thumbnail.
                            selectedImages = emptyList()
                            showItemDialog = true
                        }
                    },
                    containerColor = goldPrimary,
                ) {
                    Text("+", fontSize = 22.sp)
                }
            }
        },
    ) { padding ->
        if (isLoading && tabIndex == 0) {
            // A loading state replaces the whole first tab, tab row included, with a centred
            // spinner.
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = goldPrimary)
            }
            // Returns from the Scaffold content lambda only. The dialogs below are outside it and
            // can still show.
            return@Scaffold
        }

        // The tab row and the tab body sit in one vertically scrolling column, so the tab row
        // scrolls away with long content.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(backgroundDark),
        ) {
            TabRow(
                selectedTabIndex = tabIndex,
                containerColor = surfaceDark,
                contentColor = goldPrimary,
            ) {
                // The order of these titles must match the when branches below: 0, 1, and else for
                // index 2.
                listOf("Site Content", "Catalog", "Sections").forEachIndexed { index, title ->
                    Tab(
                        selected = tabIndex == index,
                        onClick = { tabIndex = index },
                        text = { Text(title, fontSize = 13.sp) },
                    )
                }
            }

            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                when (tabIndex) {
                    0 -> {
                        Text("Announcement", color = goldPrimary, fontWeight = FontWeight.SemiBold)
                        // The stored announcement is shown above the editable draft, so an unsaved
                        // edit can be compared with what the site has.
                        Text(settings.announcement, color = textMutedDark, fontSize = 12.sp)
                        OutlinedTextField(
                            value = draftAnnouncement,
                            onValueChange = { draftAnnouncement = it },
                            label = { Text("Announcement") },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // updateAnnouncement runs before saveSettings, so the draft is handed to
                        // the view model before the save is requested. Typing alone changes
                        // nothing in the view model.
                        Button(onClick = { viewModel.updateAnnouncement(draftAnnouncement); viewModel.saveSettings() }) {
                            Text("Save")
                        }
                        // One switch per site setting; each toggle saves the settings right away.
                        listOf(
                            Triple("Maintenance mode", settings.maintenanceMode, viewModel::toggleMaintenance),
                            Triple("Voice calls", settings.allowVoice, viewModel::toggleVoice),
                            Triple("Video calls", settings.allowVideo, viewModel::toggleVideo),
                            Triple("Cash on delivery", settings.paymentMethods.codEnabled, viewModel::togglePaymentCod),
                            Triple("Wire transfer", settings.paymentMethods.wireEnabled, viewModel::togglePaymentWire),
                            Triple("Card payment", settings.paymentMethods.cardEnabled, viewModel::togglePaymentCard),
                            Triple("Crypto payment", settings.paymentMethods.cryptoEnabled, viewModel::togglePaymentCrypto),
                        ).forEach { (label, checked, toggle) ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(label, color = textPrimaryDark)
                                // onCheckedChange passes the new Boolean to the view model
                                // function. The switch shows settings, so it flips only after the
                                // view model emits updated settings.
                                Switch(checked = checked, onCheckedChange = toggle)
                            }
                        }
                        // Broadcast sends a one-off title and message through the view model,
                        // separate from the stored settings.
                        Text("Broadcast", color = goldPrimary, fontWeight = FontWeight.SemiBold)
                        OutlinedTextField(
                            value = broadcastTitle,
                            onValueChange = { broadcastTitle = it },
                            label = { Text("Title") },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        OutlinedTextField(
                            value = broadcastMessage,
                            onValueChange = { broadcastMessage = it },
                            label = { Text("Message") },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Both values are passed as typed. This screen makes no blank check.
                        Button(onClick = { viewModel.broadcastAlert(broadcastTitle, broadcastMessage) }) {
                            Text("Send")
                        }
                    }

                    1 -> {
                        // The chip row scrolls sideways, so any number of categories fits on one
                        // line.
                        Row(
                            modifier = Modifier.horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // "All" is the view model's sentinel for no category filter.
                            FilterChip(
                                selected = selectedCategory == "All",
                                onClick = { viewModel.setCategory("All") },
                                label = { Text("All") },
                            )
                            // One chip per category, marked selected when its slug equals the view
                            // model's selected category.
                            categories.forEach { category ->
                                FilterChip(
                                    selected = selectedCategory == category.slug,
                                    onClick = { viewModel.setCategory(category.slug) },
                                    label = { Text("${getEmojiForSlug(category.slug)} ${category.nameEn}") },
                                )
                            }
                        }
                        // An empty or "All" selected category shows every item. Otherwise only
                        // items whose category equals the selected slug are shown.
                        catalog.filter {
                            // Example: with "watches" selected, an item whose category is
                            // "watches" is shown and one with "jets" is hidden. A thumbnail that
                            // does not start with "http" is taken as a path and gets a fixed site
                            // origin in front. Each card also gets its own fresh price and
                            // negotiable states, which no other part of the screen reads.
                            selectedCategory.isEmpty() || selectedCategory == "All" || it.category == selectedCategory
                        }.forEach { item ->
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                colors = CardDefaults.cardColors(containerColor = surfaceDark),
                            ) {
                                // Image, badges, summary and the Edit / Price / Delete buttons; they
                                // write the drafts and dialog targets that the dialogs below read.
                                ItemCardContent(
                                    fullThumb = if (item.thumbnailUrl.startsWith("http")) item.thumbnailUrl else "https://store.example" + item.thumbnailUrl,
                                    item = item, viewModel = viewModel, showEditDialog = editingItemState,
                                    newTitle = draftTitleState, newCategory = draftCategoryState,
                                    newPrice = remember { mutableStateOf("") }, newSummary = draftSubtitleState,
                                    newBody = draftCaptionState, newVideoUrl = draftUrlState,
                                    newLocationCity = draftCityState, newLocationCountry = draftCountryState,
                                    newNegotiable = remember { mutableStateOf(false) }, newUploadedImages = selectedImagesState,
                                    newAddress = draftAddressState, newNote = draftNoteState,
                                    newPublished = draftPublishedState, newFeatured = draftVisibleState,
                                    newPriceInput = draftPriceState, showPriceDialog = selectedItemState,
                                )
                            }
                        }
                    }

                    else -> {
                        // The sections tab is read-only. It lists each category with its symbol
                        // and display name, and new sections come from the floating button.
                        categories.forEach { category ->
                            Text(
                                text = "${getEmojiForSlug(category.slug)} ${category.nameEn}",
                                color = textPrimaryDark,
                            )
                        }
                    }
                }
            }
        }
    }

    // Create mode uses the flag, and edit mode uses editingItem set from a card. Both close paths
    // clear both values, so neither one keeps the dialog open.
    if (showItemDialog || editingItem != null) {
        // Chooses the dialog title, the confirm label and whether save calls updateItem or
        // createItem.
        val isEditing = editingItem != null
        AlertDialog(
            onDismissRequest = {
                showItemDialog = false
                editingItem = null
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (draftTitle.isBlank()) {
                            // A title that is empty or all whitespace blocks the save. The dialog
                            // stays open with every draft intact.
                            Toast.makeText(context, "Title is required", Toast.LENGTH_SHORT).show()
                        } else {
                            // The delegated property cannot be smart-cast, so it is copied to a
                            // local val before the null check.
                            val editing = editingItem
                            if (isEditing && editing != null) {
                                // The dialog has no price field, so the stored price is kept; a
                                // cleared image list keeps the stored thumbnail.
                                viewModel.updateItem(
                                    id = editing.id,
                                    title = draftTitle,
                                    summary = draftSubtitle,
                                    category = draftCategory,
                                    videoUrl = draftUrl,
                                    body = draftCaption,
                                    specs = mapOf("address" to draftAddress, "note" to draftNote),
                                    locationCity = draftCity,
                                    locationCountry = draftCountry,
                                    price = editing.price,
                                    thumbnail = selectedImages.firstOrNull()?.imageUrl ?: editing.thumbnailUrl,
                                    featured = draftVisible,
                                    images = selectedImages,
                                    isPublished = draftPublished,
                                )
                            } else {
                                // New items start without a price (set it with Price); the
                                // first image is the thumbnail; the Published switch sets the status.
                                viewModel.createItem(
                                    title = draftTitle,
                                    summary = draftSubtitle,
                                    category = draftCategory,
                                    videoUrl = draftUrl,
                                    body = draftCaption,
                                    specs = mapOf("address" to draftAddress, "note" to draftNote),
                                    locationCity = draftCity,
                                    locationCountry = draftCountry,
                                    price = "",
                                    thumbnail = selectedImages.firstOrNull()?.imageUrl ?: "",
                                    featured = draftVisible,
                                    images = selectedImages,
                                    isPublished = draftPublished,
                                )
                            }
                            // The dialog closes right after the view model call. The drafts are
                            // left as they are until the next floating-button reset or card edit.
                            showItemDialog = false
                            editingItem = null
                        }
                    },
                ) {
                    // "Save" updates the item being edited, and "Upload" creates a new one.
                    Text(if (isEditing) "Save" else "Upload", color = goldPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = { showItemDialog = false; editingItem = null }) {
                    Text("Close", color = goldPrimary)
                }
            },
            title = {
                Text(
                    text = if (isEditing) "Edit Item" else "Upload to Web Control",
                    fontWeight = FontWeight.Bold,
                    color = textPrimaryDark,
                )
            },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Title is the only field the confirm button checks. Every other field may be
                    // left empty.
                    OutlinedTextField(
                        value = draftTitle,
                        onValueChange = { draftTitle = it },
                        label = { Text("Title") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = draftSubtitle,
                        onValueChange = { draftSubtitle = it },
                        label = { Text("Subtitle") },
                        modifier = Modifier.fillMaxWidth(),
                    )

                    // Remembered inside the dialog content, so the menu starts closed each time
                    // the dialog opens.
                    var categoryExpanded by remember { mutableStateOf(false) }
                    Box {
                        OutlinedButton(
                            onClick = { categoryExpanded = true },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // When no loaded category has the draft's slug, for example
                            // "hypercars" before the categories arrive, the raw slug is shown as
                            // the label.
                            val label = categories.find { it.slug == draftCategory }?.nameEn ?: draftCategory
                            // The symbol comes from the draft slug, so it still shows when the
                            // name falls back to the slug.
                            Text("${getEmojiForSlug(draftCategory)} $label", color = textPrimaryDark)
                        }
                        DropdownMenu(
                            expanded = categoryExpanded,
                            onDismissRequest = { categoryExpanded = false },
                            modifier = Modifier.background(surfaceDark),
                        ) {
                            // Choosing an entry stores its slug, not its display name, and closes
                            // the menu.
                            categories.forEach { cat ->
                                DropdownMenuItem(
                                    text = { Text(cat.nameEn) },
                                    onClick = {
                                        draftCategory = cat.slug
                                        categoryExpanded = false
                                    },
                                )
                            }
                        }
                    }

                    OutlinedTextField(
                        value = draftCity,
                        onValueChange = { draftCity = it },
                        label = { Text("City") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = draftCountry,
                        onValueChange = { draftCountry = it },
                        label = { Text("Country") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Note and address are not separate item fields. They are sent inside specs
                    // under the keys "note" and "address".
                    OutlinedTextField(
                        value = draftNote,
                        onValueChange = { draftNote = it },
                        label = { Text("Note") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = draftAddress,
                        onValueChange = { draftAddress = it },
                        label = { Text("Address") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The Link field is sent as videoUrl, and the Caption field below is sent as
                    // body.
                    OutlinedTextField(
                        value = draftUrl,
                        onValueChange = { draftUrl = it },
                        label = { Text("Link") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = draftCaption,
                        onValueChange = { draftCaption = it },
                        label = { Text("Caption") },
                        modifier = Modifier.fillMaxWidth(),
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("Published", color = textPrimaryDark)
                        // Becomes isPublished on both create and update.
                        Switch(
                            checked = draftPublished,
                            onCheckedChange = { draftPublished = it },
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("Visible", color = textPrimaryDark)
                        // Becomes featured on both create and update.
                        Switch(
                            checked = draftVisible,
                            onCheckedChange = { draftVisible = it },
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Opens the system picker for any image type. The button is disabled while
                        // the view model reports an upload.
                        Button(
                            onClick = { galleryLauncher.launch("image/*") },
                            modifier = Modifier.weight(1f),
                            enabled = !isUploading,
                        ) {
                            Text("Upload Info Images")
                        }
                        if (isUploading) {
                            CircularProgressIndicator(color = goldPrimary)
                        }
                    }
                    // Counts the merged list after failed uploads are dropped and duplicate URLs
                    // are removed, so it can be lower than the number of images picked.
                    Text("${selectedImages.size} image(s) selected", color = textMutedDark, fontSize = 12.sp)
                }
            },
            containerColor = surfaceDark,
        )
    }

    // Creates a new category from the section drafts. This screen has no dialog for editing an
    // existing one.
    if (showSectionDialog) {
        AlertDialog(
            onDismissRequest = { showSectionDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (draftTag.isBlank()) {
                            // A blank tag blocks the call, and the dialog stays open.
                            Toast.makeText(context, "Tag is required", Toast.LENGTH_SHORT).show()
                        } else {
                            // Arguments go in this order: tag, alt text, badge, icon name. A blank
                            // badge falls back to the lowercased tag, so tag "Watches" with no
                            // badge sends "watches".
                            viewModel.createCategory(draftTag, draftAltText, draftBadge.ifBlank { draftTag.lowercase() }, draftIconName)
                            showSectionDialog = false
                        }
                    },
                ) {
                    Text("Set", color = goldPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = { showSectionDialog = false }) { Text("Close", color = goldPrimary) }
            },
            title = { Text("Section Show Icon / Badge", fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Tag is the only required field. Alt text and badge may stay empty.
                    OutlinedTextField(
                        value = draftTag,
                        onValueChange = { draftTag = it },
                        label = { Text("Tag") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = draftAltText,
                        onValueChange = { draftAltText = it },
                        label = { Text("Alt Text") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = draftBadge,
                        onValueChange = { draftBadge = it },
                        label = { Text("Badge") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
            containerColor = surfaceDark,
        )
    }

    // The price dialog shows while selectedItem is non-null, and the lambda's item is a non-null
    // snapshot for the save call.
    selectedItem?.let { item ->
        AlertDialog(
            onDismissRequest = { selectedItem = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.updatePrice(item.id, draftPrice)
                        selectedItem = null
                    },
                ) {
                    // The draft is passed as typed with no parsing or validation, and the dialog
                    // closes right after the call.
                    Text("Save", color = goldPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedItem = null }) { Text("Close", color = goldPrimary) }
            },
            title = {
                Text(item.title, fontWeight = FontWeight.Bold, color = textPrimaryDark)
            },
            text = {
                OutlinedTextField(
                    value = draftPrice,
                    onValueChange = { draftPrice = it },
                    label = { Text("Item Label") },
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            containerColor = surfaceDark,
        )
    }
}

/**
 * Returns a fixed symbol for each of ten known slugs. Any other slug, including an empty one, gets
 * the default symbol from the else branch.
 */
fun getEmojiForSlug(slug: String): String {
    // A when on a String compares with equals, so matching is exact and case-sensitive: "Watches"
    // falls through to the default.
    return when (slug) {
        "hypercars" -> "\uD83C\uDFCE\uFE0F"
        "watches" -> "\u231A"
        "couture" -> "\uD83E\uDDBA"
        "jets" -> "\u2708\uFE0F"
        "yachts" -> "\uD83D\uDEE5\uFE0F"
        "mansions" -> "\uD83C\uDFF0"
        "jewelry" -> "\uD83D\uDC8E"
        "art" -> "\uD83C\uDFA8"
        "lifestyle" -> "\uD83D\uDEE1\uFE0F"
        "experiences" -> "\uD83E\uDDED"
        else -> "\u2728"
    }
}
