/*
 * Turns selecting one fixed conversation into a plain () -> Unit callback that can be used as a
 * click handler.
 */
package com.vallerio.admin.feature.messages

import com.vallerio.admin.data.model.Conversation

internal class SelectConversationAction(
    private val viewModel: ChatViewModel,
    private val conv: Conversation
) : () -> Unit {
    override fun invoke() {
        viewModel.selectConversation(conv)
    }
}
