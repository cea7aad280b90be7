/*
 * Draws one tab caption for the messages feature; the caller passes the tab's active state and
 * text, then invokes the object from composable code.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallerio.admin.ui.theme.goldLight
import com.vallerio.admin.ui.theme.textSecondary

internal class MessagesTabLabel(
    private val active: Boolean,
    private val label: String
) {
    @Composable
    operator fun invoke() {
        Text(
            label,
            fontSize = 11.sp,
            fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
            color = if (active) goldLight else textSecondary,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
        )
    }
}
