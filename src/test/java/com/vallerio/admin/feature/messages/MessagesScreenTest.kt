/*
 * Drives the Messages tab of MainActivity with Compose test rules under Robolectric, against the
 * backend stub held by TestSupport.backend. Every test begins once the tab has loaded conv-01's
 * messages. It then acts through the UI and checks either the screen or the stub's own lists,
 * which it reads under the same lock the stub's server takes. The sync test writes a message
 * straight into the stub data and moves the main looper's clock on by four seconds, so the app can
 * only see that message through its periodic refresh.
 */
package com.vallerio.admin.feature.messages

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.data.model.Message
import com.vallerio.admin.stubs.StubData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Messages tab against the stand-in: conversations, filter, customer pick, send and the 4 s sync. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1400dp")
class MessagesScreenTest {
    /**
     * Order 0 makes this the outer rule, so the signed-in state is in place before the compose
     * rule at order 1 launches MainActivity.
     */
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads TestSupport.backend.data afresh rather than keeping a reference
     * taken when the test instance was built.
     */
    private val stub get() = TestSupport.backend.data
    /**
     * Takes the lock on the data object, as the stub's server does for every change, so the count
     * never runs while a request is appending.
     */
    private fun conv01Count() = synchronized(stub) { stub.messages.count { it.conversationId == "conv-01" } }

    /**
     * Polls the semantics tree for up to 10 s until the text's presence matches the flag, so
     * present = false waits for the text to go away.
     */
    private fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
    }

    @Before
    fun openTab() {
        // Searches the unmerged tree, where the description sits on its own node and is not folded
        // into a merged parent.
        compose.onNodeWithContentDescription("Messages", useUnmergedTree = true).performClick()
        // A conv-01 message on screen shows that both the conversation list and the first
        // conversation's messages have arrived, so every test starts from that loaded state.
        waitFor("Also a chef for twelve.")
    }

    @Test
    fun conversationsAndFirstMessagesComeFromTheStandInAndFilterNarrows() {
        compose.onNodeWithText("Customer Chat").assertExists()
        compose.onNodeWithText("Jordan Ellis").assertExists()
        compose.onNodeWithText("Is the 85m yacht available this weekend in Dubai?").assertExists()
        compose.onNodeWithText("U-02").assertExists()
        compose.onNodeWithText("Elias Voss (Horology House)").assertExists()

        // The chip whose count is 3 keeps customer conversations: U-02 stays and the seller's
        // conversation goes.
        compose.onNodeWithText("👑 العملاء (3)").performClick()
        compose.onNodeWithText("Elias Voss (Horology House)").assertDoesNotExist()
        compose.onNodeWithText("U-02").assertExists()

        // The chip whose count is 1 does the reverse, leaving only the seller's conversation.
        compose.onNodeWithText("🏛️ البائعين والمتاجر (1)").performClick()
        compose.onNodeWithText("Elias Voss (Horology House)").assertExists()
        compose.onNodeWithText("U-02").assertDoesNotExist()
    }

    @Test
    fun pickingACustomerShowsItsMessagesAndBackClearsIt() {
        // Picking customer U-02 replaces conv-01's messages with that customer's own.
        compose.onNodeWithText("U-02").performClick()
        waitFor("Where is my order VL-2026-1002?")
        compose.onNodeWithText("Also a chef for twelve.").assertDoesNotExist()
        compose.onNodeWithText("Morgan Hale").assertExists()

        compose.onNodeWithText("← Back to List").performClick()
        // The test waits for the customer's message to disappear before checking for the empty
        // state, because the list clears after the back tap.
        waitFor("Where is my order VL-2026-1002?", present = false)
        compose.onNodeWithText("← Back to List").assertDoesNotExist()
        compose.onNodeWithText("No messages in this conversation yet").assertExists()
    }

    @Test
    fun sendingAppendsTheServersMessage() {
        // Matches the only node that accepts text input, which is the reply field.
        compose.onNode(hasSetTextAction()).performTextInput("The crew is confirmed.")
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor("The crew is confirmed.")

        // The stub's POST handler appends the new message to the end of its list, so the last
        // entry is the one this send created.
        val sent = synchronized(stub) { stub.messages.last() }
        assertEquals(listOf("conv-01", "admin", "The crew is confirmed."), listOf(sent.conversationId, sent.senderType, sent.content))
        // The bubble is the server's message: it carries the server's timestamp; the field is empty again.
        compose.onNodeWithText(sent.createdAt).assertExists()
        // The placeholder only shows while the field is empty. It is searched in the unmerged tree
        // because it sits inside the text field's node.
        compose.onNodeWithText("Type a reply…", useUnmergedTree = true).assertExists()
    }

    // The stand-in refuses blank content as well, so this shows only that a blank field adds no
    // message, not which side stopped it.
    @Test
    fun blankMessageSendsNothing() {
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForIdle()
        // conv-01 still holds the 4 messages it started with.
        assertEquals(4, conv01Count())
    }

    @Test
    fun messageAddedOnTheStandInAppearsAfterTheSync() {
        synchronized(stub) {
            // The message is added directly to the stub's list, not through HTTP, so the app is
            // never told about it and must fetch it on its own.
            stub.messages += Message("m-90", "conv-01", "u-01", "client", "Are you still there?", null, null, false, StubData.ago(0))
        }
        compose.waitForIdle()
        // waitForIdle runs pending work but does not move the clock forward, so the sync has not
        // fired yet.
        compose.onNodeWithText("Are you still there?").assertDoesNotExist()

        // Robolectric's paused looper only runs delayed tasks when its clock is moved, so
        // advancing it 4 s lets the sync run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitFor("Are you still there?")
    }
}
