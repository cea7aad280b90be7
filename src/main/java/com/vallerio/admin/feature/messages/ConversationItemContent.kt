/*
 * Draws one conversation of a lazy list as a clickable card, picked by index from the captured
 * list. Selection is judged against the selected conversation in the Success state. Brand-owner
 * rows get a store name and a gold border. The card body is built by ConversationCardContent from
 * the flags and name worked out here.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldDark
import com.vallerio.admin.ui.theme.goldPrimary

internal class ConversationItemContent(
    private val items: List<Conversation>,
    private val state: MessagesUiState,
    private val viewModel: ChatViewModel
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
            val conversation = items[index]
            // The state must be MessagesUiState.Success here, or the cast throws. With no selected
            // conversation the right side is null, so the id is compared with null.
            val isSelected = conversation.id == (state as MessagesUiState.Success).selectedConversation?.id
            // Either test alone makes a row a brand owner: a seller_direct type, or any non-null
            // storeName, even on another conversation type.
            val isBrandOwner = conversation.conversationType == "seller_direct" || conversation.storeName != null
            // Brand owners show storeName and fall back to userName when a seller_direct row has
            // no store name. Every other row shows userName.
            val displayName = if (isBrandOwner) conversation.storeName ?: conversation.userName else conversation.userName
            val shape = RoundedCornerShape(12.dp)
            val containerColor = if (isSelected) goldDark.copy(alpha = 0.35f) else cardDark
            // Selection outranks brand ownership. A selected brand-owner row gets full-opacity
            // gold, not the 40% gold.
            val borderColor = when {
                isSelected -> goldPrimary
                isBrandOwner -> goldPrimary.copy(alpha = 0.4f)
                else -> borderSubtle
            }
            val borderWidth = if (isSelected) 1.5.dp else 1.dp
            // The click handler is remembered per view model and conversation
            // Rebuilding on either change keeps a reused row from selecting a stale conversation.
            val selectClick = remember(viewModel, conversation) { SelectConversationAction(viewModel, conversation) }
            Surface(modifier = Modifier.clickable(onClick = selectClick), shape = shape, color = containerColor, border = BorderStroke(borderWidth, borderColor), content = ConversationCardContent(isBrandOwner, conversation, isSelected, displayName))
    }
}
