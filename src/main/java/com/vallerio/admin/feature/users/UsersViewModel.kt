package com.vallerio.admin.feature.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallerio.admin.data.repository.UsersRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class UsersViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<UsersUiState>(UsersUiState.Loading)
    val uiState: StateFlow<UsersUiState> = _uiState.asStateFlow()

    private var currentQuery: String = ""
    private var currentStatus: String = ""

    /** The latest load; a newer one cancels it, so an older answer can't land last. */
    private var loadJob: Job? = null

    init {
        loadUsers()
    }

    /**
     * The defaults reuse the last query and status, so the argument-less refreshes after a status
     * change or delete keep the current filter.
     */
    fun loadUsers(query: String = currentQuery, status: String = currentStatus) {
        currentQuery = query
        currentStatus = status
        // An earlier load still running is cancelled, so the state follows the latest request.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UsersUiState.Loading
            // Always loads the first page
            usersRepository.listUsers(1, status, query)
                .onSuccess { _uiState.value = UsersUiState.Success(it) }
                .onFailure { _uiState.value = UsersUiState.Error(it.message ?: "Failed to load users") }
        }
    }

    fun setStatus(userId: String, status: String, reason: String) {
        viewModelScope.launch {
            // Success triggers a reload; a failed update shows its error, with its Retry.
            usersRepository.updateUserStatus(userId, status, reason)
                .onSuccess { loadUsers() }
                .onFailure { _uiState.value = UsersUiState.Error(it.message ?: "Failed to update status") }
        }
    }

    fun deleteUser(userId: String) {
        viewModelScope.launch {
            usersRepository.deleteUser(userId)
                .onSuccess { loadUsers() }
                .onFailure { _uiState.value = UsersUiState.Error(it.message ?: "Failed to delete user") }
        }
    }
}
