package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.vallerio.admin.ui.theme.CardDark
import com.vallerio.admin.ui.theme.GoldPrimary

@Composable
fun SummaryBodyFields(
    newSummary: MutableState<String>,
    newBody: MutableState<String>
) {
    // maxLines = 3 caps the visible height, not the length; longer text scrolls.
    OutlinedTextField(
        value = newSummary.value,
        // The body mirrors the summary only while it still equals it, so a body set elsewhere is
        // kept.
        onValueChange = {
            if (newBody.value == newSummary.value) newBody.value = it
            newSummary.value = it
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Summary") },
        placeholder = { Text("Short summary") },
        maxLines = 3,
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
    )
}
