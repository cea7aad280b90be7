package com.vallerio.admin.feature.messages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldDark
import com.vallerio.admin.ui.theme.goldPrimary

import kotlin.jvm.internal.Lambda

internal class ConversationItemContent(
    private val items: List<Conversation>,
    private val state: MessagesUiState,
    private val viewModel: ChatViewModel
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // When the caller left the scope bits unset, compare now and record changed (4) or
        // unchanged (2).
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Under mask 147, 146 means scope and index are both recorded as unchanged, so the whole
        // row can be skipped.
        if (dirty and 147 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val conversation = items[index]
            composer.startReplaceGroup(-747998825)
            // State is cast to Success here; a null selectedConversation leaves every row
            // unselected.
            val isSelected = conversation.id == (state as MessagesUiState.Success).selectedConversation?.id
            // Either a seller_direct type or any non-null storeName marks a brand-owner row.
            val isBrandOwner = conversation.conversationType == "seller_direct" || conversation.storeName != null
            // Brand-owner rows prefer storeName and fall back to userName when it is null.
            val displayName = if (isBrandOwner) conversation.storeName ?: conversation.userName else conversation.userName
            val shape = RoundedCornerShape(12.dp)
            val containerColor = if (isSelected) goldDark.copy(alpha = 0.35f) else cardDark
            // Selection outranks brand ownership when picking the border colour.
            val borderColor = when {
                isSelected -> goldPrimary
                isBrandOwner -> goldPrimary.copy(alpha = 0.4f)
                else -> borderSubtle
            }
            val borderWidth = if (isSelected) 1.5.dp else 1.dp
            // The click handler is remembered per view model and conversation
            composer.startReplaceGroup(-1686671863)
            // Rebuilding on either change keeps a reused row from selecting a stale conversation.
            val invalid = composer.changedInstance(viewModel) or composer.changed(conversation)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered in this slot yet.
            if (invalid || onClick === Composer.Empty) {
                onClick = ConversationSelectClick(viewModel, conversation)
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val selectClick = onClick as () -> Unit
            composer.endReplaceGroup()
            Surface(modifier = Modifier.clickable(onClick = selectClick), shape = shape, color = containerColor, border = BorderStroke(borderWidth, borderColor), content = rememberComposableLambda(751846201, true, ConversationCardContent(isBrandOwner, conversation, isSelected, displayName)))
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
