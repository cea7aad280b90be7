/*
 * Tests ChatViewModel and AuthRepository against the shared backend through DataTest's client. The
 * view-model tests poll uiState while idling Robolectric's main looper, because results post back
 * to that looper while network replies arrive on other threads. Entries in
 * TestSupport.backend.latency delay chosen message paths, which stages replies that arrive out of
 * order. The login test covers a wrong password, a disabled account, a success that fills the
 * session, and a refused connection.
 */
package com.vallerio.admin.data

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.data.repository.AuthRepository
import com.vallerio.admin.feature.messages.ChatViewModel
import com.vallerio.admin.feature.messages.MessagesUiState
import com.vallerio.admin.TestSupport
import java.net.ConnectException
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessagesAuthTest : DataTest() {

    /**
     * Polls up to 200 times 25 ms apart, about 5 s of real time. Each round drains the main
     * looper, then returns the state if it is an S that satisfies done.
     */
    private inline fun <reified S : MessagesUiState> ChatViewModel.await(done: (S) -> Boolean = { true }): S {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            (uiState.value as? S)?.takeIf(done)?.let { return it }
            Thread.sleep(25)
        }
        // fail throws, so the error call only satisfies the return type S. The failure message
        // shows the last state seen.
        fail("no such state: ${uiState.value}")
        error("unreachable")
    }

    /** Runs the main looper for ms of real time, while the stand-in answers. */
    private fun idleFor(ms: Long) = repeat((ms / 25).toInt()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

    private fun messagesPath(conversationId: String) = "/api/v1/messages/conversations/$conversationId/messages"

    @Test
    fun sentMessageIsAppendedAndReturnedByTheNextRead() {
        val chat = ChatViewModel(api)
        val loaded = chat.await<MessagesUiState.Success> { it.activeMessages.isNotEmpty() }
        assertEquals(listOf("conv-01", "Jordan Ellis", "4"),
            listOf(loaded.selectedConversation?.id, loaded.selectedConversation?.userName, loaded.activeMessages.size.toString()))

        chat.sendMessage("The crew is confirmed.")
        // Waiting for exactly 5 messages, one more than the 4 loaded, shows the send was appended
        // rather than replacing the list.
        val sent = chat.await<MessagesUiState.Success> { it.activeMessages.size == 5 }.activeMessages.last()
        assertEquals(listOf("The crew is confirmed.", "admin"), listOf(sent.content, sent.senderType))

        // A second view model with a fresh client reads again from the server, so the message must
        // have been stored and not only added locally.
        val reread = ChatViewModel(newClient()).await<MessagesUiState.Success> { it.activeMessages.isNotEmpty() }
        assertEquals(sent, reread.activeMessages.last())
        assertEquals("conv-01", reread.conversations.first().id)
    }

    @Test
    fun theLatestPickStaysShownWhenAnEarlierFetchOrASyncAnswersLast() {
        val chat = ChatViewModel(api)
        val loaded = chat.await<MessagesUiState.Success> { it.activeMessages.isNotEmpty() }
        // The destructuring assumes conv-02 comes before conv-03, because filter keeps the
        // server's order.
        val (conv02, conv03) = loaded.conversations.filter { it.id == "conv-02" || it.id == "conv-03" }
        // Succeeds only when the selection is id and every loaded message belongs to it, so a
        // stale list left from another conversation does not pass.
        fun shows(id: String) = chat.await<MessagesUiState.Success> {
            it.selectedConversation?.id == id && it.activeMessages.isNotEmpty() && it.activeMessages.all { m -> m.conversationId == id }
        }

        // Two quick taps, the first one's messages answering last.
        TestSupport.backend.latency[messagesPath("conv-02")] = 800
        chat.selectConversation(conv02)
        chat.selectConversation(conv03)
        shows("conv-03")
        // Idling 1.2 s lets the delayed 800 ms conv-02 reply arrive; the second check proves it
        // was dropped rather than replacing conv-03.
        idleFor(1_200)
        shows("conv-03")

        // A pick made while the 4 s sync waits for the shown conversation's messages.
        TestSupport.backend.latency[messagesPath("conv-03")] = 800
        // Advancing the looper clock 4 s triggers the periodic sync, which now refetches conv-03
        // with an 800 ms delay. The 300 ms idle lets that request start before the new pick is
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        idleFor(300)
        chat.selectConversation(loaded.conversations.first { it.id == "conv-01" })
        shows("conv-01")
        idleFor(1_000)
        shows("conv-01")
    }

    @Test
    fun unreachableServerShowsAnErrorNotSampleConversations() {
        // This client targets a closed port, so the first load has to end in Error.
        val chat = ChatViewModel(unreachableClient())
        chat.await<MessagesUiState.Error>()
    }

    @Test
    fun backendLoginChecksEmailAndPassword() = run {
        val session = SessionManager(ApplicationProvider.getApplicationContext())
        // Clearing first means the false isLoggedIn result further down comes only from the two
        // failed logins.
        session.clearSession()
        val auth = AuthRepository(api, session)

        assertEquals("Invalid email or password", auth.login("ops@company.example", "wrong").exceptionOrNull()?.message)
        assertEquals("This admin account is disabled", auth.login("former@company.example", "Former#2026").exceptionOrNull()?.message)
        assertEquals(false, session.isLoggedIn())

        // A successful login returns the admin and also stores it in the session, which the next
        // line reads back.
        assertEquals("Layla Haddad", auth.login("ops@company.example", "Ops#2026").getOrThrow().admin.fullName)
        assertEquals("ops", session.getAdmin()?.username)

        // Unreachable: the real cause, not a wrong-password text naming the default password.
        session.clearSession()
        val offline = AuthRepository(unreachableClient(), session).login("ops@company.example", "Ops#2026").exceptionOrNull()
        // The failure must be the ConnectException itself; passing the result's text to assertTrue
        // shows whatever came back instead.
        assertTrue(offline.toString(), offline is ConnectException)
    }
}
