/*
 * Gets the users view model from Hilt for the current view model store owner and passes it to the
 * users screen.
 */
package com.vallerio.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.vallerio.admin.feature.users.UsersScreen
import com.vallerio.admin.feature.users.UsersViewModel

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun UserListScreen() {
    val viewModel: UsersViewModel = hiltViewModel()
    UsersScreen(viewModel)
}
