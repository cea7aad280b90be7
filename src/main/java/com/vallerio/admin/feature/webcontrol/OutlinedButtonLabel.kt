/*
 * Row content for a button that shows the fixed label text in textPrimary at 10sp. The receiver
 * lets it be passed where a RowScope content block is expected.
 */
package com.vallerio.admin.feature.webcontrol

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.vallerio.admin.ui.theme.textPrimary

internal class OutlinedButtonLabel(private val label: String) {
  @Composable
  operator fun RowScope.invoke() {
    Text(text = label, color = textPrimary, fontSize = 10.sp)
  }
}
