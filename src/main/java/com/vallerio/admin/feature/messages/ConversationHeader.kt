/*
 * Draws the top bar of an open conversation. Two stacked text lines on the left are chosen by
 * isSellerConvType, and the status text sits on the right.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallerio.admin.data.model.Conversation
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/**
 * Header of the selected conversation: seller conversations by store and author, customer ones
 * by name and shortened customer id, with the conversation's status on the right.
 */
@Composable
internal fun ConversationHeader(convItem: Conversation, isSellerConvType: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The elvis chain sits inside the seller branch: storeName first, then authorName,
            // then "Store" when both are null; customer rows show userName.
            Text(
                if (isSellerConvType) convItem.storeName ?: convItem.authorName ?: "Store" else convItem.userName,
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            // take(8) keeps at most the first eight characters, so "ab12cd34ef" shows as AB12CD34,
            // and a shorter id shows whole.
            Text(
                if (isSellerConvType) "🏛️ ${convItem.authorName ?: "Seller"}" else "👑 ${convItem.customerId.take(8).uppercase()}",
                color = textSecondary,
                fontSize = 11.sp,
                maxLines = 1
            )
        }
        // The status is shown uppercased, but the colour test compares the raw value. Only exactly
        // "open" gets statusSuccess; any other value uses textSecondary.
        Text(
            convItem.status.uppercase(),
            color = if (convItem.status == "open") statusSuccess else textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
