/*
 * Holds the state of an admin messaging screen in one StateFlow and keeps it current from a REST
 * API. On creation it loads the conversation list, opens the first conversation when none is
 * selected, fetches its messages and publishes Success. It then polls the list and the open
 * conversation's messages every four seconds. The selection lives in fields outside the state so
 * it survives reloads, and each coroutine re-checks it after its network call and drops its answer
 * if the selection changed meanwhile.
 */
package com.vallerio.admin.feature.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.model.APIResponse
import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.data.model.Message
import com.vallerio.admin.data.model.SendMessageRequest
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The init block starts network work at once, so uiState begins filling without any call from the
 * screen.
 */
class ChatViewModel @Inject constructor(
    private val apiClient: ApiClient
) : ViewModel() {

    /**
     * Only loadConversations can produce Success. The other paths change the state only when it is
     * already Success, except that a failed send replaces any state with Error.
     */
    private val _uiState = MutableStateFlow<MessagesUiState>(MessagesUiState.Loading)
    val uiState: StateFlow<MessagesUiState> = _uiState.asStateFlow()

    /**
     * This field decides which conversation is open. It is written before any fetch starts, so
     * fetches that finish later can compare against it. Null means nothing is selected.
     */
    private var selectedConv: Conversation? = null
    private var selectedCustomerId: String? = null

    init {
        loadConversations()
        startPeriodicSync()
    }

    private fun startPeriodicSync() {
        viewModelScope.launch {
            // The first sync comes four seconds after init rather than alongside the initial load.
            // The loop ends only when viewModelScope is cancelled.
            delay(4000)
            while (true) {
                syncSilently()
                delay(4000)
            }
        }
    }

    private suspend fun syncSilently() {
        try {
            val response = apiClient.client.get("https://api.example/api/v1/messages/conversations").body<APIResponse<List<Conversation>>>()
            
            if (response.success && response.data != null) {
                val conversations = response.data
                val currentId = selectedConv?.id
                // If the open conversation has vanished from the fresh list, the old object is
                // kept so the selection is not lost. With nothing selected, msgs is empty.
                val updatedSelected = conversations.find { it.id == currentId } ?: selectedConv
                val msgs = currentId?.let { fetchMessages(it) } ?: emptyList()
                // A pick made while this sync waited on the network wins: its answer is not written.
                if (selectedConv?.id != currentId) return
                
                val currentState = _uiState.value
                if (currentState is MessagesUiState.Success) {
                    // The list and messages are compared by equals, so an identical poll writes
                    // nothing. A change only in updatedSelected is never written on its own.
                    if (currentState.conversations != conversations || currentState.activeMessages != msgs) {
                        // Arguments are positional, in the order of the Success constructor below.
                        // selectedCustomerId is kept from the current state.
                        _uiState.value = currentState.copy(conversations, msgs, updatedSelected)
                    }
                }
            }
        } catch (e: Exception) { /* Silent */ }
    }

    fun loadConversations() {
        viewModelScope.launch {
            try {
                val response = apiClient.client.get("https://api.example/api/v1/messages/conversations").body<APIResponse<List<Conversation>>>()
                
                if (response.success && response.data != null) {
                    val convs = response.data
                    // An existing selection is kept across reloads, such as a Retry after an
                    // error. An empty list leaves it null with no messages.
                    selectedConv = selectedConv ?: convs.firstOrNull()
                    // A failed message fetch still yields Success, with an empty message list
                    // rather than an error.
                    val msgs = selectedConv?.let { fetchMessages(it.id) } ?: emptyList()
                    // This replaces whatever was shown, whether Loading, Error or Success, with a
                    // fresh Success.
                    _uiState.value = MessagesUiState.Success(convs, msgs, selectedConv, selectedCustomerId)
                } else {
                    // A refusal or missing data shows the error, with its Retry, never sample data.
                    _uiState.value = MessagesUiState.Error(response.error?.message ?: "Failed to load conversations")
                }
            } catch (e: Exception) {
                _uiState.value = MessagesUiState.Error(e.message ?: "Failed to load conversations")
            }
        }
    }

    private fun getFallbackConversations(): List<Conversation> {
        return listOf(
            Conversation("conv-01", "u-01", "Jordan Hale", "open", "Just now", 2),
            Conversation("conv-02", "u-02", "Morgan Pryce", "open", "10m ago", 0),
            Conversation("conv-03", "u-03", "Riley Quinn", "open", "1h ago", 1),
            Conversation("conv-04", "u-04", "Casey Lindqvist", "closed", "Yesterday", 0)
        )
    }
    
    private fun getFallbackMessages(): List<Message> {
        return listOf(
            Message("m-01", "conv-01", "u-01", "client", "Good evening. We are inquiring about the charter availability for the 85m Mega Yacht this weekend in Dubai.", null, null, true, "20:15"),
            Message("m-02", "conv-01", "00000000-0000-0000-0000-000000000001", "admin", "Good evening Your Excellency. The yacht is fully prepared and berthed at Dubai Harbour. Our captain is ready to welcome your party.", null, null, true, "20:18"),
            Message("m-03", "conv-01", "u-01", "client", "Excellent. Please reserve the full VIP crew and the helipad service.", null, null, false, "20:22")
        )
    }

    /**
     * The success flag is not checked. Any failure returns an empty list, so callers cannot tell a
     * failed fetch from an empty conversation.
     */
    private suspend fun fetchMessages(convId: String): List<Message> {
        return try {
            val response = apiClient.client.get("https://api.example/api/v1/messages/conversations/$convId/messages").body<APIResponse<List<Message>>>()
            response.data ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun selectConversation(conv: Conversation) {
        // This is set before the fetch, so a sync or an earlier selection still in flight sees the
        // new id and drops its result.
        selectedConv = conv
        viewModelScope.launch {
            val msgs = fetchMessages(conv.id)
            val currentState = _uiState.value
            // A later pick (or Back) made while this fetch ran wins.
            if (selectedConv?.id != conv.id) return@launch
            if (currentState is MessagesUiState.Success) {
                // The unread count is cleared only locally. The next sync that finds a change
                // replaces the list with the server's counts.
                val updatedList = currentState.conversations.map { 
                    if (it.id == conv.id) it.copy(unreadCount = 0) else it 
                }
                // If the state is not Success, the fetched messages are discarded, but
                // selectedConv stays set for the next load.
                _uiState.value = currentState.copy(updatedList, msgs, conv.copy(unreadCount = 0))
            }
        }
    }

    fun selectCustomer(customerId: String) {
        // The customer's first conversation is selected as selectConversation does; an id that
        // matches no conversation changes nothing.
        val currentState = _uiState.value as? MessagesUiState.Success ?: return
        val conv = currentState.conversations.find { it.customerId == customerId } ?: return
        // The customer id is kept in the field too, so a later loadConversations rebuilds Success
        // with the same customer.
        selectedCustomerId = customerId
        _uiState.value = currentState.copy(selectedCustomerId = customerId)
        selectConversation(conv)
    }

    fun deselectCustomer() {
        // Back to the list: no customer, no conversation and no messages until the next pick.
        selectedCustomerId = null
        // With selectedConv cleared, in-flight selection fetches and syncs drop their results, and
        // sendMessage returns at once.
        selectedConv = null
        val currentState = _uiState.value
        if (currentState is MessagesUiState.Success) {
            _uiState.value = currentState.copy(activeMessages = emptyList(), selectedConversation = null, selectedCustomerId = null)
        }
    }

    fun sendMessage(content: String) {
        // The conversation is captured before launching, so the post goes to the one selected at
        // call time even if the user switches away before it completes.
        val conv = selectedConv ?: return
        if (content.isBlank()) return
        viewModelScope.launch {
            try {
                val response = apiClient.client.post("https://api.example/api/v1/messages/conversations/${conv.id}/messages") {
                    setBody(SendMessageRequest(content))
                }.body<APIResponse<Message>>()
                
                if (response.success && response.data != null) {
                    val currentState = _uiState.value
                    // Appended only while its conversation is still the one shown.
                    if (currentState is MessagesUiState.Success && currentState.selectedConversation?.id == conv.id) {
                        // The message returned by the server is appended, not the typed text; on
                        // failure the error shows instead.
                        val updated = currentState.activeMessages + response.data
                        _uiState.value = currentState.copy(activeMessages = updated)
                    }
                } else {
                    // A refused send replaces the whole state with Error, dropping the list. Only
                    // loadConversations leads back to Success.
                    _uiState.value = MessagesUiState.Error(response.error?.message ?: "Failed to send message")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Network or parsing failures follow the same path as a refusal and also clear the
                // list from the screen.
                _uiState.value = MessagesUiState.Error(e.message ?: "Failed to send message")
            }
        }
    }
}
