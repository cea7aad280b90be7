/*
 * Runs sign-in through AuthRepository and reports progress to the login screen as a flow of
 * LoginUiState.
 */
package com.vallerio.admin.feature.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallerio.admin.data.repository.AuthRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Idle shows the form, Loading disables the button, and Error also shows its message.
 */
sealed interface LoginUiState {
    object Idle : LoginUiState
    object Loading : LoginUiState
    data class Error(val message: String) : LoginUiState
}

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /** Signs in; on success the form goes back to Idle and onSuccess runs once. */
    fun login(username: String, password: String, onSuccess: () -> Unit) {
        // Each call launches a new coroutine in viewModelScope, so the request is cancelled if the
        // view model is cleared first.
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading
            authRepository.login(username, password)
                .onSuccess {
                    // The state is reset to Idle before the callback, so the form does not keep a
                    // spinner if it is shown again.
                    _uiState.value = LoginUiState.Idle
                    onSuccess()
                }
                .onFailure { error -> _uiState.value = LoginUiState.Error(error.message ?: "Login failed") }
        }
    }
}
