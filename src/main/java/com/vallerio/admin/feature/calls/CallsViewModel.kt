package com.vallerio.admin.feature.calls

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallerio.admin.data.repository.CallsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CallsViewModel @Inject constructor(
    private val callsRepository: CallsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<CallsUiState>(CallsUiState.Loading)
    val uiState: StateFlow<CallsUiState> = _uiState.asStateFlow()

    /**
     * Remembered so that a refresh with no argument reuses the last filter.
     */
    private var currentFilter: String = ""

    /** The latest load; a newer one cancels it, so an older answer can't land last. */
    private var loadJob: Job? = null

    init {
        loadCalls()
    }

    fun loadCalls(status: String = currentFilter) {
        // The filter is stored before the launch, so a later loadCalls() with no argument repeats
        // it.
        currentFilter = status
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each load resets to Loading first, so the UI drops the previous list while fetching.
            _uiState.value = CallsUiState.Loading
            callsRepository.listCalls(status).fold(
                onSuccess = { calls ->
                    _uiState.value = CallsUiState.Success(calls)
                },
                onFailure = { e ->
                    _uiState.value = CallsUiState.Error(e.message ?: "Failed to load call logs")
                }
            )
        }
    }

    fun terminateCall(callId: String) {
        viewModelScope.launch {
            // On success the list reloads with the current filter; on failure the error shows,
            // with its Retry.
            callsRepository.terminateCall(callId).fold(
                onSuccess = {
                    loadCalls() // refresh call log on termination success
                },
                onFailure = { e ->
                    _uiState.value = CallsUiState.Error(e.message ?: "Failed to terminate call")
                }
            )
        }
    }
}
