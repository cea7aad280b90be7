/*
 * Checks that the Dashboard tab shows figures the backend counts from its data, and that Refresh
 * shows changes made directly to that data. Three extensions on the compose rule do the lookups:
 * one waits for a merged node holding several texts, one scrolls the list to an item, and one
 * asserts a card's title and values together. DashboardOfflineTest points the API at a closed port
 * before the activity starts and restores the backend URL afterwards. It expects an error offering
 * Retry instead of figures.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.data.api.ApiClient
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Waits for one node (a card's merged node) holding all the texts. */
private fun AndroidComposeTestRule<*, *>.waitFor(vararg texts: String) = waitUntil(10_000) {
    // reduce joins one hasText matcher per text with and, so a single node must hold them all.
    // texts must not be empty, because reduce throws on an empty list.
    onAllNodes(texts.map { hasText(it) }.reduce(SemanticsMatcher::and)).fetchSemanticsNodes().isNotEmpty()
}

/** Scrolls to the list item holding the text. */
private fun AndroidComposeTestRule<*, *>.scrollTo(text: String) =
    onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))

/** Finds a card (merged node) by its title and checks that it holds the given texts. */
private fun AndroidComposeTestRule<*, *>.card(title: String, vararg texts: String) {
    // The lazy list composes only items near the viewport, so an off-screen card has no node to
    // find until it is scrolled to.
    scrollTo(title)
    onNode((listOf(title) + texts).map { hasText(it) }.reduce(SemanticsMatcher::and)).assertExists()
}

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun tabShowsTheFiguresTheBackendCounted() {
        compose.waitFor("TOTAL CLIENTS")
        // The expected values are 6 clients with 2 signups today, 2 calls today with 1 missed, and
        // 6 inquiries, all counted from the seeded data.
        compose.card("TOTAL CLIENTS", "6", "+2 today")
        compose.card("CALLS TODAY", "2", "1 missed")
        compose.card("INQUIRIES", "6", "2 VIP acquisitions")
        // Scrolling fails if no item holds this text, so this checks that the one live call is
        // announced.
        compose.scrollTo("1 ACTIVE CALLS")

        // The services that the stand-in measured replace the fixed list of nine; dashboard-service
        // has served at least the first load.
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitFor("TOTAL CLIENTS")
        compose.scrollTo("CLUSTER HEALTH")
        // The service names are checked only after the heading has been tapped.
        compose.onNodeWithText("CLUSTER HEALTH").performClick()
        compose.waitFor("dashboard-service")
        compose.onNodeWithText("audit-service").assertDoesNotExist()
    }

    @Test
    fun refreshShowsTheChangedFigures() {
        compose.waitFor("TOTAL CLIENTS")
        // The edits are made under the data object's lock, as the store reads in
        // MarketplaceScreenTest are, because the server serves requests on its own threads.
        synchronized(TestSupport.backend.data) {
            with(TestSupport.backend.data) {
                users.removeAt(0)
                // After Refresh, one user fewer and the live call ended should show as 5 clients,
                // no live-call alert and 3 calls today.
                calls[0] = calls[0].copy(status = "ended")
            }
        }
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitFor("TOTAL CLIENTS", "5")
        // No call is live any more: the alert, the list's first item, is gone.
        compose.onNodeWithText("ACTIVE CALLS", substring = true).assertDoesNotExist()
        compose.card("CALLS TODAY", "3")

        // A customer's message is unread: the INQUIRIES figure rises on Refresh.
        val post = URL("${TestSupport.backend.baseUrl}/api/v1/messages/conversations/conv-04/messages").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("""{"content":"Is it still for sale?","sender_type":"client","sender_id":"u-05"}""".toByteArray()) }
        assertEquals(200, post.responseCode)
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitFor("TOTAL CLIENTS")
        // The unread client message raises INQUIRIES from 6 to 7.
        compose.card("INQUIRIES", "7")
    }

    @Test
    fun quickActionsAndCardsOpenTheirTabs() {
        // Each pair is a shortcut's text and the bottom-bar tab it must select. The Arabic texts
        // are matched exactly as shown.
        listOf("الكونسيرج" to "Calls", "إضافة منتج" to "Web", "💎 المعروضات" to "Web", "PRODUCTS" to "Web", "MARKETPLACE" to "Marketplace")
            .forEach { (shortcut, tab) ->
                compose.onNode(hasText("Dashboard") and isSelectable()).performClick()
                // The previous round left another tab open, so this waits for the dashboard's
                // scrollable list to exist before scrolling.
                compose.waitUntil(10_000) { compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
                compose.scrollTo(shortcut)
                // Substring matching lets the shortcut text sit inside a longer label, and
                // performScrollTo brings the node fully into view before the click.
                compose.onNodeWithText(shortcut, substring = true).performScrollTo().performClick()
                // The bottom bar's item for the tab is the selected one.
                compose.onNode(hasText(tab) and isSelectable()).assertIsSelected()
            }
    }
}

@RunWith(RobolectricTestRunner::class)
class DashboardOfflineTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val offline = object : ExternalResource() {
        override fun before() {
            // Port 0 yields a free port that is closed again at once, so requests to it are
            // refused.
            val port = ServerSocket(0).use { it.localPort }
            // before runs ahead of the compose rule (order 2), so the activity's first load
            // already uses the unreachable address.
            System.setProperty(ApiClient.BACKEND_PROPERTY, "http://127.0.0.1:$port")
        }
        override fun after() {
            // Restores the backend URL, which lives in a process-wide property, so later tests
            // reach the server again.
            System.setProperty(ApiClient.BACKEND_PROPERTY, TestSupport.backend.baseUrl)
        }
    }
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun unreachableServerShowsTheErrorNotFixedFigures() {
        // Waiting for Retry confirms the error state, and the figure card must then be absent.
        compose.waitFor("Retry")
        compose.onNodeWithText("TOTAL CLIENTS").assertDoesNotExist()
    }
}
