/*
 * Gets the calls view model from Hilt for the current view model store owner and passes it to the
 * calls screen.
 */
package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallerio.admin.feature.calls.CallsScreen
import com.vallerio.admin.feature.calls.CallsViewModel

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun CallListScreen() {
    val viewModel: CallsViewModel = hiltViewModel()
    CallsScreen(viewModel)
}
