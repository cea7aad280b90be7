/*
 * Gets the messages view model from Hilt and shows the messages screen with it.
 */
package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallerio.admin.feature.messages.MessagesScreen

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun MessageListScreen() {
    MessagesScreen(hiltViewModel())
}
