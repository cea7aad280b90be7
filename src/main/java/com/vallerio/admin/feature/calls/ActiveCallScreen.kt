/*
 * Full-screen in-call view: a centred column shows the kind of call, the customer's name and an
 * end-call button. Hanging up is left entirely to the onHangup callback.
 */
package com.vallerio.admin.feature.calls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.vallerio.admin.ui.theme.textPrimary

/** The call in progress: the customer, voice or video, and the hang-up button. */
@Composable
fun ActiveCallScreen(
    customerName: String,
    callType: String,
    onHangup: () -> Unit,
) {
    // spacedBy with CenterVertically puts 24dp between the three items and centres the whole group
    // vertically.
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundDark).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the exact, case-sensitive value "video" gives the video label; any other callType
        // reads as a voice call.
        Text(if (callType == "video") "Video call" else "Voice call", color = goldPrimary, fontSize = 18.sp)
        Text(customerName, color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Button(onClick = onHangup, colors = ButtonDefaults.buttonColors(containerColor = statusDanger)) {
            // The button label comes from string resources, while the two headings are fixed
            // English text.
            Text(stringResource(R.string.end_call))
        }
    }
}
