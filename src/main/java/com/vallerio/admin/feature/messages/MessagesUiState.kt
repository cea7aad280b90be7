package com.vallerio.admin.feature.messages

import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.data.model.Message

sealed interface MessagesUiState {
    object Loading : MessagesUiState
    /**
     * A null selectedConversation means no conversation is chosen alongside the list.
     * selectedCustomerId is the customer picked from the chip row, null until one is picked.
     */
    data class Success(
        val conversations: List<Conversation>,
        val activeMessages: List<Message>,
        val selectedConversation: Conversation?,
        val selectedCustomerId: String? = null
    ) : MessagesUiState
    data class Error(val message: String) : MessagesUiState
}
