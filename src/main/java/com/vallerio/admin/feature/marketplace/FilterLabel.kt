/*
 * Draws a chip's label text at 12 sp, bold when the chip is selected and normal weight otherwise,
 * so selection shows in the text as well.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class FilterLabel(private val label: String, private val isSelected: Boolean) {
    @Composable
    operator fun invoke() {
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
