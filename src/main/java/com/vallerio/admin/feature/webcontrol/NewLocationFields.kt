/*
 * Lays out two single-line text inputs side by side for a location's city and country, and each
 * writes straight back to its own caller-owned MutableState. The caller holds both states and
 * reads them after editing, while this code neither checks nor combines them.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vallerio.admin.ui.theme.CardDark
import com.vallerio.admin.ui.theme.GoldPrimary

@Composable
fun NewLocationFields(
    newLocationCity: MutableState<String>,
    newLocationCountry: MutableState<String>
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With weight(1f) on both fields, the row width left after the 8 dp gap is split equally;
        // for example, a 328 dp row gives each field 160 dp.
        OutlinedTextField(
            value = newLocationCity.value,
            onValueChange = { newLocationCity.value = it },
            modifier = Modifier.weight(1f),
            label = { Text("City") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
        )
        // Country edits change only newLocationCountry, and neither state ever updates the other.
        OutlinedTextField(
            value = newLocationCountry.value,
            onValueChange = { newLocationCountry.value = it },
            modifier = Modifier.weight(1f),
            label = { Text("Country") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
        )
    }
}
