/*
 * Draws a status label in bold 11sp text, padded 8dp horizontally and 4dp vertically, using the
 * text and color the caller passes in.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both the label and its color arrive ready-made, so choosing them for a given status happens
 * outside this class.
 */
internal class StoreAdminCardStatusText(
    private val statusText: String,
    private val statusColor: Color
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = statusText,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = statusColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
