package com.vallerio.admin.data

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.data.repository.AuthRepository
import com.vallerio.admin.feature.messages.ChatViewModel
import com.vallerio.admin.feature.messages.MessagesUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessagesAuthTest : DataTest() {

    private fun ChatViewModel.await(done: (MessagesUiState.Success) -> Boolean): MessagesUiState.Success {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            (uiState.value as? MessagesUiState.Success)?.takeIf(done)?.let { return it }
            Thread.sleep(25)
        }
        fail("no such state: ${uiState.value}")
        error("unreachable")
    }

    @Test
    fun sentMessageIsAppendedAndReturnedByTheNextRead() {
        val chat = ChatViewModel(api)
        val loaded = chat.await { it.activeMessages.isNotEmpty() }
        assertEquals(listOf("conv-01", "Jordan Ellis", "4"),
            listOf(loaded.selectedConversation?.id, loaded.selectedConversation?.userName, loaded.activeMessages.size.toString()))

        chat.sendMessage("The crew is confirmed.")
        val sent = chat.await { it.activeMessages.size == 5 }.activeMessages.last()
        assertEquals(listOf("The crew is confirmed.", "admin"), listOf(sent.content, sent.senderType))

        val reread = ChatViewModel(newClient()).await { it.activeMessages.isNotEmpty() }
        assertEquals(sent, reread.activeMessages.last())
        assertEquals("conv-01", reread.conversations.first().id)
    }

    @Test
    fun backendLoginChecksEmailAndPassword() = run {
        val session = SessionManager(ApplicationProvider.getApplicationContext())
        session.clearSession()
        val auth = AuthRepository(api, session)

        assertEquals("Invalid email or password", auth.login("ops@company.example", "wrong").exceptionOrNull()?.message)
        assertEquals("This admin account is disabled", auth.login("former@company.example", "Former#2026").exceptionOrNull()?.message)
        assertEquals(false, session.isLoggedIn())

        assertEquals("Layla Haddad", auth.login("ops@company.example", "Ops#2026").getOrThrow().admin.fullName)
        assertEquals("ops", session.getAdmin()?.username)
    }
}
