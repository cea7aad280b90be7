/*
 * Renders one full-width, single-line text input bound to a caller-owned string state, so the
 * caller reads the typed key specs from the same MutableState it passes in.
 */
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
fun KeySpecsField(newKeySpecs: MutableState<String>) {
    // Each keystroke replaces the whole state value, which recomposition feeds back as value; an
    // empty state shows the placeholder.
    OutlinedTextField(
        value = newKeySpecs.value,
        onValueChange = { newKeySpecs.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Key Specs") },
        placeholder = { Text("Enter key specs") },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GoldPrimary, unfocusedBorderColor = CardDark)
    )
}
