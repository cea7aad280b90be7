/*
 * Draws one message of a lazy list by index. It passes MessageBubble the user name of the selected
 * conversation.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.vallerio.admin.data.model.Message

internal class MessageItemContent(
    private val items: List<Message>,
    private val state: MessagesUiState
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
            val message = items[index]
            // The state must be MessagesUiState.Success, or the cast throws. The name is null when
            // no conversation is selected.
            MessageBubble(message, (state as MessagesUiState.Success).selectedConversation?.userName)
    }
}
