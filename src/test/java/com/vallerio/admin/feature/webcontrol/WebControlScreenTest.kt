/*
 * Exercises the Web Control tab of MainActivity against the backend stub: site settings and
 * broadcast, the catalogue with its category chips, the create, edit, price and delete dialogs,
 * and sections. Each test opens the Web tab and an inner tab, waits for the stub's data to show,
 * acts through the UI, and then waits on the stub's state or the screen. The waits idle the main
 * looper on every poll because the view model's coroutines resume there. Stub data is always read
 * while holding its lock.
 */
package com.vallerio.admin.feature.webcontrol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import java.io.ByteArrayInputStream
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Web Control tab as a signed-in admin uses it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WebControlScreenTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val stub get() = TestSupport.backend.data
    /**
     * Looks an item up by title, giving null once it is gone.
     */
    private fun item(title: String) = synchronized(stub) { stub.content.firstOrNull { it.title == title } }
    // waitForIdle runs the main looper, where the view model's coroutines resume.
    private fun waitFor(cond: () -> Boolean) = compose.waitUntil(5000) { compose.waitForIdle(); cond() }
    /**
     * With substring set, a label that has an emoji or a count around it still matches.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    /**
     * Finds a text field by its label or by its current value, whichever it shows.
     */
    private fun field(text: String) = compose.onNode(hasSetTextAction() and hasText(text))

    /** Opens the Web tab and then its inner tab, once the stand-in's data has arrived. */
    private fun open(tab: String, waitText: String) {
        compose.onNodeWithText("Web").performClick()
        // The inner tab row is clicked only after it exists, then the test waits for content that
        // comes from the stub.
        waitFor { shown(tab) }
        compose.onNodeWithText(tab).performClick()
        waitFor { shown(waitText, substring = true) }
    }

    @Test
    fun showsAndSavesTheAnnouncement() {
        open("Site Content", "VIP Bespoke Concierge Available 24/7")
        // Replaces the field's whole text, not appending to it.
        field("Announcement").performTextReplacement("Closed for inventory")
        compose.onNodeWithText("Save").performClick()
        // The test passes only once the stub has stored the new announcement.
        waitFor { synchronized(stub) { stub.settings.announcement } == "Closed for inventory" }
    }

    @Test
    fun categoryChipNarrowsTheCatalogueAndAllWidensIt() {
        open("Catalog", "Benetti Oasis 40M")
        // Substring matching, because the chip shows more than the bare category name.
        compose.onNodeWithText("Watches", substring = true).performClick()
        waitFor { !shown("Benetti Oasis 40M") }
        // One card per item: its title shows once.
        assertEquals(1, compose.onAllNodesWithText("Nautilus 5711").fetchSemanticsNodes().size)
        // All drops the category filter, so the yacht comes back.
        compose.onNodeWithText("All").performClick()
        waitFor { shown("Benetti Oasis 40M") }
    }

    @Test
    fun createNeedsATitleAndCarriesTheUploadedImage() {
        open("Catalog", "Royal Oak Chronograph")
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("Upload").performClick()
        // Tapping Upload with no title shows the toast straight away, without a request.
        assertEquals("Title is required", ShadowToast.getTextOfLatestToast())

        // 200 known bytes, 0 to 127 then -128 to -57, so the upload can be compared byte for byte
        // later.
        val bytes = ByteArray(200) { it.toByte() }
        val uri = Uri.parse("content://photos.example/ring.jpg")
        // The shadow content resolver hands out these bytes when the app opens this uri.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        compose.onNodeWithText("Upload Info Images").performScrollTo().performClick()
        // The picker was launched for a result, and receiveResult returns the chosen uri as if the
        // user had picked it.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        shadowOf(compose.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { shown("1 image(s) selected") }

        field("Title").performTextInput("Grand Seiko")
        field("Subtitle").performTextInput("Snowflake dial")
        compose.onNodeWithText("Upload").performClick()
        // Waits for both the stub's record and the card, so the dialog has closed and the list has
        // reloaded.
        waitFor { item("Grand Seiko") != null && shown("Grand Seiko") }
        val created = item("Grand Seiko")!!
        // The subtitle is saved as the summary, and the one image is the uploaded file, whose URL
        // also became the thumbnail.
        assertEquals(listOf("Snowflake dial", created.thumbnailUrl), listOf(created.summary, created.images.single().imageUrl))
        // Downloading the thumbnail URL from the stub's uploads path returns exactly the bytes the
        // resolver supplied.
        assertArrayEquals(bytes, URL(created.thumbnailUrl).readBytes())
    }

    @Test
    fun editChangesTheItemAndKeepsPriceAndThumbnail() {
        open("Catalog", "Royal Oak Chronograph")
        // Index 0 is the first card's Edit button, here Royal Oak Chronograph.
        compose.onAllNodesWithText("Edit", substring = true)[0].performScrollTo().performClick()
        // The edit dialog's fields are found by the values it loaded from the item.
        field("Royal Oak Chronograph").performTextReplacement("Royal Oak Jumbo")
        field("Rose gold, 41 mm").performTextReplacement("Rose gold, 39 mm")
        compose.onNodeWithText("Save").performClick()
        waitFor { item("Royal Oak Jumbo") != null }
        val edited = item("Royal Oak Jumbo")!!
        // Same id, new summary, and price and thumbnail left as they were.
        assertEquals(listOf("c-01", "Rose gold, 39 mm", "48500", "/img/c1.jpg"),
            listOf(edited.id, edited.summary, edited.price, edited.thumbnailUrl))
    }

    @Test
    fun priceChangeAndDeleteReachTheStandIn() {
        open("Catalog", "Royal Oak Chronograph")
        // Opens the price dialog of the first card.
        compose.onAllNodesWithText("Price", substring = true)[0].performScrollTo().performClick()
        // The stored price, not the badge's "48,500", so an untouched save changes nothing.
        field("48500").performTextReplacement("47000")
        compose.onNodeWithText("Save").performClick()
        waitFor { item("Royal Oak Chronograph")?.price == "47000" }

        // The action, not a tap: scrolled just into view, the button sits under the "+" button.
        compose.onAllNodesWithText("🗑️")[0].performSemanticsAction(SemanticsActions.OnClick)
        // The item must be gone from both the stub and the list.
        waitFor { item("Royal Oak Chronograph") == null && !shown("Royal Oak Chronograph") }
    }

    @Test
    fun sectionCreatedFromTheSectionsTabAppears() {
        open("Sections", "Jewelry")
        // Opens the dialog for adding a section.
        compose.onNodeWithText("+").performClick()
        field("Tag").performTextInput("Art")
        compose.onNodeWithText("Set").performClick()
        // A blank badge falls back to the tag for the slug, which picks the art emoji.
        waitFor { shown("\uD83C\uDFA8 Art") }

        // Badge "watches" becomes the slug. The stub refuses a slug that already exists with 409
        // and names it in the message shown in the toast.
        compose.onNodeWithText("+").performClick()
        field("Tag").performTextInput("Watches")
        field("Badge").performTextInput("watches")
        compose.onNodeWithText("Set").performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("Category 'watches' already exists") == true }
    }

    @Test
    fun draftKeepsItsFieldsAndAnEditStartsFromTheEditedItem() {
        open("Catalog", "Royal Oak Chronograph")
        compose.onNodeWithText("+").performClick()
        field("Title").performTextInput("Grand Seiko")
        field("Address").performTextInput("1 Palm Way")
        field("Note").performTextInput("Hold for viewing")
        // The dialog's first switch: Published.
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.onNodeWithText("Upload").performClick()
        waitFor { item("Grand Seiko") != null }
        // Flipping the switch off saves the item as a draft, and address and note are stored under
        // specs.
        assertEquals(listOf("draft", mapOf("address" to "1 Palm Way", "note" to "Hold for viewing")),
            item("Grand Seiko")!!.run { listOf(status, specs) })

        // Royal Oak has no address or note and is published: its edit starts from those, not the draft's.
        compose.onAllNodesWithText("Edit", substring = true)[0].performScrollTo().performClick()
        // Saves the edit without changing anything, so the stored specs are whatever the dialog
        // sends for an item that had none.
        compose.onNodeWithText("Save").performClick()
        waitFor { item("Royal Oak Chronograph")!!.specs.isNotEmpty() }
        // Status stays published, and both keys arrive empty.
        assertEquals(listOf("published", mapOf("address" to "", "note" to "")),
            item("Royal Oak Chronograph")!!.run { listOf(status, specs) })
    }

    @Test
    fun siteSwitchesAndBroadcastReachTheStandIn() {
        open("Site Content", "VIP Bespoke Concierge Available 24/7")
        val labels = listOf("Maintenance mode", "Voice calls", "Video calls", "Cash on delivery", "Wire transfer", "Card payment", "Crypto payment")
        // The switches stand in the labels' order.
        fun switch(label: String) = compose.onAllNodes(isToggleable())[labels.indexOf(label)]
        fun stored() = synchronized(stub) { stub.settings.run { listOf(maintenanceMode, allowVoice, allowVideo) +
            paymentMethods.run { listOf(codEnabled, wireEnabled, cardEnabled, cryptoEnabled) } } }
        // One at a time: each toggle sends the whole settings object.
        labels.forEachIndexed { i, label ->
            val before = stored()[i]
            switch(label).performScrollTo().performClick()
            // Waits for this change to be saved before the next toggle, so one save cannot
            // overwrite another.
            waitFor { stored()[i] != before }
        }
        // Each value was flipped exactly once, so the seed held maintenance off and the six others
        // on.
        assertEquals(listOf(true, false, false, false, false, false, false), stored())
        // Refresh reloads the settings from the stub, so the switches now show what was stored
        // rather than local state.
        compose.onNodeWithText("Refresh").performClick()
        waitFor { shown("Maintenance mode") }
        switch("Maintenance mode").assertIsOn()
        labels.drop(1).forEach { switch(it).assertIsOff() }

        field("Title").performScrollTo().performTextInput("Flash sale")
        field("Message").performTextInput("Watches at 10% off")
        compose.onNodeWithText("Send").performScrollTo().performClick()
        // Broadcasts are stored as JSON objects, so a value's toString is quoted and the quotes
        // are trimmed before comparing.
        waitFor { synchronized(stub) { stub.broadcasts.any { it["message"].toString().trim('"') == "Watches at 10% off" } } }
        field("Title").performTextReplacement("")
        compose.onNodeWithText("Send").performClick()
        // An empty title is refused, and a toast carrying that message appears.
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("title is required") == true }
    }
}
