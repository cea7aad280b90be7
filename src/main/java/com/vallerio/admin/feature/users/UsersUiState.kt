/*
 * Users screen state: loading, a loaded list of users, or an error message.
 */
package com.vallerio.admin.feature.users

import com.vallerio.admin.data.model.User

sealed interface UsersUiState {
    object Loading : UsersUiState
    data class Success(val users: List<User>) : UsersUiState
    data class Error(val message: String) : UsersUiState
}
