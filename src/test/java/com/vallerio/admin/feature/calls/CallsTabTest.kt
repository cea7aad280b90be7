/*
 * Drives MainActivity's Calls tab in Compose against the backend's seeded calls. The sign-in rule
 * has order 0, so it runs before the activity rule starts the app. The tall 2400dp screen keeps
 * the checked rows in the composed area. Each row carries a call-<callId> test tag, so callShows
 * only matches text inside that one row.
 */
package com.vallerio.admin.feature.calls

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class CallsTabTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val stub get() = TestSupport.backend.data

    /**
     * Returns false instead of failing when nothing matches, which lets it serve as a waitUntil
     * condition.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun callShows(callId: String, text: String) =
        rule.onAllNodes(hasText(text) and hasAnyAncestor(hasTestTag("call-$callId"))).fetchSemanticsNodes().isNotEmpty()

    private fun openCalls() {
        rule.onNode(hasText("Calls") and isSelectable()).performClick()
        // The tab counts as loaded once a seeded caller's row appears, within 10 s.
        rule.waitUntil(10_000) { shown("Jordan Ellis") }
    }

    @Test
    fun statusChipNarrowsTheCallLog() {
        openCalls()
        // Before any filter, every seeded call's caller is listed.
        assertTrue(stub.calls.all { shown(it.callerName) })
        rule.onNode(hasText("Ended") and isSelectable()).performClick()
        // The wait ends when the live call's caller is gone and an ended call's caller is shown.
        rule.waitUntil(10_000) { !shown("Jordan Ellis") && shown("Morgan Hale") }
        // Two callers remain under the Ended filter and two are hidden.
        assertEquals(listOf(true, true, false, false), listOf("Morgan Hale", "Sasha Noor", "Quinn Adler", "Casey Lindqvist").map(::shown))
        assertTrue(callShows("call-rec-202", "Reason: normal_hangup") && callShows("call-rec-202", "Duration 5:20"))
    }

    @Test
    fun terminatingLiveCallEndsItAndReloadsTheLog() {
        openCalls()
        // Only the live call offers Terminate.
        assertEquals(1, rule.onAllNodesWithText("Terminate").fetchSemanticsNodes().size)
        // Because the tag puts call- before the id, the live call's row tag reads
        // call-call-live-201.
        rule.onNode(hasText("Terminate") and hasAnyAncestor(hasTestTag("call-call-live-201"))).performClick()
        rule.waitUntil(10_000) { callShows("call-live-201", "Reason: terminated_by_admin") }
        // The row now reads ended, no Terminate button remains anywhere, and the server's record
        // agrees.
        assertTrue(callShows("call-live-201", "ended") && !shown("Terminate"))
        assertEquals("ended", stub.calls.first { it.callId == "call-live-201" }.status)
    }
}
