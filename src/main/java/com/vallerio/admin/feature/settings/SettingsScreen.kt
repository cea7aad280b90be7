/*
 * Shows the signed-in admin's name, email and role from SessionManager on a dark settings page.
 * Below them is a full-width red sign-out button that hands control back to the caller through
 * onLogout.
 */
package com.vallerio.admin.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/** The signed-in admin and the sign-out button. */
@Composable
fun SettingsScreen(
    sessionManager: SessionManager,
    onLogout: () -> Unit,
) {
    // Read once when the screen enters composition and kept across recompositions, so a session
    // change while the screen stays shown is not reflected; a null admin leaves all three lines as
    // empty strings.
    val admin = remember { sessionManager.getAdmin() }
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundDark).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Settings", color = goldPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(admin?.fullName ?: "", color = textPrimary, fontSize = 18.sp)
        Text(admin?.email ?: "", color = textSecondary)
        Text(admin?.role ?: "", color = textSecondary)
        // The button only invokes onLogout; nothing in this screen clears the session, so the
        // caller has to.
        Button(
            onClick = onLogout,
            colors = ButtonDefaults.buttonColors(containerColor = statusDanger),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Sign out", fontWeight = FontWeight.Bold)
        }
    }
}
