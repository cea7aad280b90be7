/*
 * Full-screen prompt for an incoming call, drawn from only the caller's name and the call type. It
 * keeps no state of its own and leaves answering and declining to the two callbacks it is given.
 */
package com.vallerio.admin.feature.calls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.R
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.textPrimary

/** The ringing prompt: who calls, voice or video, and the accept and reject buttons. */
@Composable
fun IncomingCallScreen(
    callerName: String,
    callType: String,
    onAccept: () -> Unit,
    onReject: () -> Unit,
) {
    // The children are centred as one group in the middle of the screen, 24 dp apart.
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundDark).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the exact lower-case string "video" picks the video heading. "Video" or any other
        // type shows the voice heading.
        Text(
            stringResource(if (callType == "video") R.string.incoming_video_call else R.string.incoming_voice_call),
            color = goldPrimary,
            fontSize = 18.sp,
        )
        Text(callerName, color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // Reject comes first in the row and accept second.
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // Nothing here disables the buttons after a tap, so a second tap calls the same
            // callback again.
            Button(onClick = onReject, colors = ButtonDefaults.buttonColors(containerColor = statusDanger)) {
                Text(stringResource(R.string.reject_call))
            }
            Button(onClick = onAccept, colors = ButtonDefaults.buttonColors(containerColor = statusSuccess)) {
                Text(stringResource(R.string.accept_call))
            }
        }
    }
}
