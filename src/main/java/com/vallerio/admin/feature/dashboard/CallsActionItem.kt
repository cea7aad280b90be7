/*
 * Wraps one Concierge quick-action chip as a lazy-list item, handing ActionChip a fixed label, the
 * call icon, the primary gold tint and the calls navigation callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.goldPrimary

/** Quick-action chip: Concierge / Calls screen (الكونسيرج). */
internal class CallsActionItem(private val onNavigateToCalls: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        // Only the click callback varies between instances; the label, icon and tint are fixed
        // here.
        ActionChip(
            "📞 الكونسيرج",
            Icons.Default.Call, goldPrimary, onNavigateToCalls,
        )
    }
}
