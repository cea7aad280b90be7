/*
 * Drives the Marketplace tab as a user would and checks each action's effect both on screen and in
 * the backend's store records. The helpers wait for text to appear or vanish, click by text and
 * index, and scroll buttons into view first. They tell the search field from the rejection-reason
 * field by whether it sits inside a dialog. Store records are read under the data object's lock.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.stubs.str
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Marketplace tab as a user drives it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceScreenTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { !shown(text) }
    /**
     * index picks among several nodes with the same text, such as one button per card.
     */
    private fun click(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performClick()
    /** A button in a list card may lie below the small Robolectric screen: scroll it in first. */
    private fun tap(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performScrollTo().performClick()
    /**
     * The search box is the text field outside any dialog, while typeReason matches the field
     * inside one.
     */
    private val searchField = hasSetTextAction() and !hasAnyAncestor(isDialog())
    private fun type(text: String) = rule.onNode(searchField).performTextInput(text)
    private fun typeReason(text: String) = rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(text)
    /**
     * The lock matches the one DashboardTest takes when it edits the same shared data.
     */
    private fun store(id: String) = synchronized(TestSupport.backend.data) { TestSupport.backend.data.stores.first { it.str("id") == id } }

    private fun openMarketplace() {
        rule.onNodeWithText("Marketplace").performClick()
        // A seeded store's name appearing means the tab has loaded its list.
        waitFor("Maison Orla")
    }

    @Test
    fun storesNarrowBySearchAndByStatusChip() {
        openMarketplace()
        type("Horology")
        // A non-matching store disappearing confirms that the search has been applied.
        waitGone("Maison Orla")
        assertEquals(true, shown("Horology House"))

        // The status chip counting 2 stores hides the store matched before, and replacing the
        // search text then finds a store within that status.
        click("قيد المراجعة (2)")
        waitGone("Horology House")
        rule.onNode(searchField).performTextReplacement("Noor")
        waitFor("Atelier Noor")
    }

    @Test
    fun approveSuspendAndRejectChangeAStoresStatus() {
        openMarketplace()
        type("Orla")
        waitGone("Atelier Noor")
        // The search leaves a single card, so each tap reaches that store's button, and the
        // server's record is checked after every step.
        tap("اعتماد")
        waitFor("تعليق")
        assertEquals("approved", store("s-01").str("status"))
        tap("تعليق")
        waitFor("معلق")
        assertEquals("suspended", store("s-01").str("status"))

        rule.onNode(searchField).performTextReplacement("Noor")
        waitGone("Maison Orla")
        tap("رفض")
        // Confirming with an empty reason leaves the store pending and shows a validation text.
        click("تأكيد الرفض")
        waitFor("سبب الرفض إلزامي")
        assertEquals("pending", store("s-02").str("status"))
        typeReason("Trade licence expired")
        click("تأكيد الرفض")
        // Once a reason is given, the card shows it after its label and the store is rejected.
        waitFor("سبب الرفض: Trade licence expired")
        assertEquals("rejected", store("s-02").str("status"))
    }

    @Test
    fun pendingProductsLeaveTheListWhenModeratedAndShowTheirHistory() {
        openMarketplace()
        // The products chip counts 3 pending items, and the first one's title marks the list as
        // loaded.
        click("Pending (3)")
        waitFor("Submariner Date 126610LN")
        // Index 0 acts on the first listed product. Each moderated product leaves the list, which
        // brings the chip down to Pending (1).
        tap("اعتماد", 0)
        waitGone("Submariner Date 126610LN")
        tap("رفض", 0)
        typeReason("Blurry photos")
        click("تأكيد الرفض")
        waitGone("Riva Aquariva Super")
        assertEquals(true, shown("Sapphire Tennis Bracelet") && shown("Pending (1)"))

        // The history opens for the product still listed, and its earlier entries include a
        // rejection and a resubmission.
        tap("السجل")
        waitFor("Photos too dark")
        assertEquals(true, shown("resubmitted") && shown("rejected"))
    }
}
