/*
 * Provides the refresh button for the messages top bar; because invoke extends RowScope, it can
 * only be called inside a Row-based bar.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class MessagesTopBarRefreshAction(
    private val viewModel: ChatViewModel
) {
    @Composable
    operator fun RowScope.invoke() {
        // Each tap reloads the conversation list through the view model.
        IconButton(onClick = { viewModel.loadConversations() }) { refreshIcon() }
    }
}
