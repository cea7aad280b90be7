/*
 * Wraps one Inquiries and Messages quick-action chip as a lazy-list item, handing ActionChip a
 * fixed label, the auto-mirrored chat icon, the light gold tint and the messages navigation
 * callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.goldLight

/** Quick-action chip: Inquiries / Messages (الطلبات والرسائل). */
internal class MessagesActionItem(private val onNavigateToMessages: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // The auto-mirrored icon flips in right-to-left layouts, which matters for this Arabic
        // label.
        ActionChip(
            "👑 الطلبات والرسائل",
            Icons.AutoMirrored.Filled.Chat, goldLight, onNavigateToMessages,
        )
    }
}
