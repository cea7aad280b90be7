/*
 * Renders one row of a conversation list as a composable object: an instance holds the row's data
 * and draws it when invoked. The name and last-activity text share a weighted column on the left,
 * and an unread badge sits at the right end. Only isSelected changes the name's colour, and
 * isBrandOwner only changes the second line.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/**
 * Body of one conversation card: name, a seller tag for brand-owner rows, the last activity and
 * the unread badge, shown only when something is unread.
 */
internal class ConversationCardContent(
    private val isBrandOwner: Boolean,
    private val conversation: Conversation,
    private val isSelected: Boolean,
    private val displayName: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left after the badge, so a long name
            // is cut to one line rather than pushing the badge off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    displayName,
                    color = if (isSelected) goldPrimary else textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                // For brand owners a null authorName falls back to "Seller", so the line reads "🏛️
                // Seller · " followed by lastMessageAt; other rows show lastMessageAt alone.
                Text(
                    if (isBrandOwner) "🏛️ ${conversation.authorName ?: "Seller"} · ${conversation.lastMessageAt}" else conversation.lastMessageAt,
                    color = textSecondary,
                    fontSize = 11.sp,
                    maxLines = 1
                )
            }
            // A count of zero or below draws neither the spacer nor the badge, so the name column
            // takes the full row.
            if (conversation.unreadCount > 0) {
                Spacer(modifier = Modifier.width(8.dp))
                Surface(shape = RoundedCornerShape(10.dp), color = goldPrimary) {
                    Text(
                        "${conversation.unreadCount}",
                        color = backgroundDark,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp)
                    )
                }
            }
        }
    }
}
