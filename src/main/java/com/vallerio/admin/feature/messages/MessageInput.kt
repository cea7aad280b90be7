/*
 * Lays out a one-row composer: a text field that grows up to four lines and takes the spare width,
 * with a send button to its right. The field holds no state of its own. It shows inputMessage and
 * reports edits through onInputMessageChange, so the caller must store each new value or typing
 * shows nothing.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/**
 * Reply field and send button. The text is owned by the caller; send hands it to sendMessage
 * (which ignores blank text) and empties the field.
 */
@Composable
internal fun MessageInput(viewModel: ChatViewModel, inputMessage: String, onInputMessageChange: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        OutlinedTextField(
            value = inputMessage,
            onValueChange = onInputMessageChange,
            modifier = Modifier.weight(1f),
            placeholder = { Text("Type a reply…", color = textSecondary) },
            shape = RoundedCornerShape(12.dp),
            maxLines = 4,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedBorderColor = goldPrimary,
                unfocusedBorderColor = borderSubtle,
                cursorColor = goldPrimary
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The click sends the inputMessage of the latest composition, then asks the caller to
        // empty the field. The button is never disabled, so a blank message still goes to
        // sendMessage and the field is reset anyway.
        IconButton(onClick = {
            viewModel.sendMessage(inputMessage)
            onInputMessageChange("")
        }) {
            // "Send" is the icon's content description, read by accessibility services.
            Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = goldPrimary)
        }
    }
}
