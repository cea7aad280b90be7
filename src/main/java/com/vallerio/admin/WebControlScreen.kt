/*
 * Shows the web control feature screen with its Hilt view model; the fully qualified call is
 * needed because this function has the same name.
 */
package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun WebControlScreen() {
    com.vallerio.admin.feature.webcontrol.WebControlScreen(hiltViewModel())
}
