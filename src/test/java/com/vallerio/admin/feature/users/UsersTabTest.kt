/*
 * Tests the Users tab of MainActivity against the backend stub: listing, search, status filter,
 * ban with a reason, delete, and an unreachable server. The rule order is sign-in first, then a
 * watcher that can redirect the backend, then the activity launch. That order lets the watcher
 * point a test at a dead port before the app starts. Names are checked against both the stub's
 * users and a fixed set of sample names, so any sample users the app might show would fail the
 * list assertions.
 */
package com.vallerio.admin.feature.users

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.data.api.ApiClient
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class UsersTabTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    /** A test named "...Unreachable..." starts the app pointed at a local port nobody listens on. */
    @get:Rule(order = 1) val offline = object : TestWatcher() {
        override fun starting(description: Description) {
            if ("Unreachable" in description.methodName) {
                // ServerSocket(0) binds a free port and use closes it again, so the app is sent to
                // a port that has just been released.
                System.setProperty(ApiClient.BACKEND_PROPERTY, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
            }
        }
    }
    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    private val stub get() = TestSupport.backend.data

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * These sample users never come from the stub, so finding any of them shows the app filled the
     * list itself.
     */
    private val sampleNames = listOf("One", "Two", "Three", "Four", "Five").map { "Sample User $it" }

    /** The stand-in's and the sample users' names now shown, in list order. */
    private fun names() = (stub.users.map { it.fullName } + sampleNames).filter(::shown)

    private fun openUsers(first: String) {
        rule.onNode(hasText("Users") and isSelectable()).performClick()
        // Waits for whichever text marks a loaded tab. In the unreachable test that text is the
        // Retry control.
        rule.waitUntil(10_000) { shown(first) }
    }

    private fun userShows(id: String, text: String) =
        rule.onAllNodes(hasText(text) and hasAnyAncestor(hasTestTag("user-$id"))).fetchSemanticsNodes().isNotEmpty()

    private fun act(id: String, button: String) =
        rule.onNode(hasText(button) and hasAnyAncestor(hasTestTag("user-$id"))).performClick()

    @Test
    fun usersTabListsTheStandInsUsers() {
        openUsers("Jordan Ellis")
        // The stub's users in the stub's order, with no sample names among them.
        assertEquals(stub.users.map { it.fullName }, names())
        assertTrue(userShows("u-04", "riley.okafor@mail.example") && userShows("u-04", "+15550100004"))
        assertTrue(userShows("u-04", "banned") && userShows("u-04", "Reason: Fraudulent orders"))
    }

    @Test
    fun searchAndStatusChipNarrowTheList() {
        openUsers("Jordan Ellis")
        // The stub matches the query against full name, email, username and phone, ignoring case.
        // Here only Riley Okafor's record contains "okafor".
        rule.onNodeWithTag("users-search").performTextInput("okafor")
        rule.waitUntil(10_000) { names() == listOf("Riley Okafor") }

        rule.onNodeWithTag("users-search").performTextClearance()
        // Waits for the full list to return before applying the status chip, so the chip's result
        // is not mixed with the search's.
        rule.waitUntil(10_000) { shown("Jordan Ellis") }
        rule.onNode(hasText("Suspended") and isSelectable()).performClick()
        // The Suspended chip sends a status filter, and Casey Lindqvist is the only user it
        // leaves.
        rule.waitUntil(10_000) { names() == listOf("Casey Lindqvist") }
    }

    @Test
    fun banAsksForReasonAndShowsNewStatus() {
        openUsers("Jordan Ellis")
        act("u-01", "Ban")
        // Confirm stays disabled until a reason is typed.
        rule.onNodeWithText("Confirm").assertIsNotEnabled()
        rule.onNodeWithTag("users-reason").performTextInput("Chargebacks")
        rule.onNodeWithText("Confirm").performClick()
        // The stub keeps the reason only when the new status is not active, so a ban shows its
        // reason.
        rule.waitUntil(10_000) { userShows("u-01", "Reason: Chargebacks") }
        assertTrue(userShows("u-01", "banned"))
        assertEquals("banned", stub.users.first { it.id == "u-01" }.status)
    }

    @Test
    fun deleteRemovesTheUser() {
        openUsers("Morgan Hale")
        act("u-02", "Delete")
        rule.onNodeWithText("Confirm").performClick()
        // Waiting for Jordan Ellis as well as the absence of Morgan Hale shows the list reloaded,
        // rather than being empty.
        rule.waitUntil(10_000) { !shown("Morgan Hale") && shown("Jordan Ellis") }
        assertTrue(stub.users.none { it.id == "u-02" })
    }

    @Test
    fun serverUnreachableShowsTheErrorNotSampleUsers() {
        openUsers("Retry")
        // Only the error state shows: neither the stub's users nor the sample users appear.
        assertEquals(emptyList<String>(), names())
    }
}
