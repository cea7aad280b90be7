/*
 * Renders a card where the admin edits the storefront announcement text inside a lazy list item.
 * The caller owns announcementInput, which the text field reads and writes; every edit is also
 * forwarded to WebControlViewModel.updateAnnouncement, while the button pushes the current value
 * again and then calls saveSettings.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textSecondary

/**
 * Declared on LazyItemScope, so it can only be called from inside an item block of a lazy list.
 */
@Composable
fun LazyItemScope.AnnouncementSettingsItem(announcementInput: MutableState<String>, viewModel: WebControlViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceDark)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The Arabic heading and hint tell the admin that this text fills the moving gold bar
            // at the top of the store and the customer app.
            Text("شريط الإعلانات العاجلة أعلى المتجر والتطبيق", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = goldPrimary)
            Spacer(Modifier.height(4.dp))
            Text("يظهر هذا النص في الشريط الذهبي المتحرك أعلى شاشة المتجر وتطبيق العملاء.", color = textSecondary, fontSize = 11.sp)
            Spacer(Modifier.height(10.dp))

            // maxLines = 3 limits only how many lines show, not the text length, so long
            // announcements still reach the view model.
            OutlinedTextField(
                value = announcementInput.value,
                onValueChange = { announcementInput.value = it; viewModel.updateAnnouncement(it) },
                modifier = Modifier.fillMaxWidth(),
                maxLines = 3,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = goldPrimary, unfocusedBorderColor = cardDark)
            )

            Spacer(Modifier.height(10.dp))
            // updateAnnouncement runs again before saveSettings, so the view model holds the
            // field's current text even if announcementInput was changed outside onValueChange.
            Button(
                onClick = { viewModel.updateAnnouncement(announcementInput.value); viewModel.saveSettings() },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = goldPrimary)
            ) {
                Text("حفظ الإعلان")
            }
        }
    }
}
