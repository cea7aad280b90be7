/*
 * Draws only the Refresh icon in goldPrimary, with "Refresh" as its content description; clicks
 * are handled by whatever wraps it.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.vallerio.admin.ui.theme.goldPrimary

/** The gold refresh icon of the top bar's refresh action. */
@Composable
internal fun refreshIcon() {
    Icon(Icons.Default.Refresh, "Refresh", tint = goldPrimary)
}
