/*
 * Loads the dashboard overview from DashboardRepository and publishes it as a read-only StateFlow
 * of DashboardUiState, starting with Loading.
 */
package com.vallerio.admin.feature.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallerio.admin.data.repository.DashboardRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository
) : ViewModel() {

    /**
     * Starts as Loading, so the first frame shows the spinner before the fetch begun in init has a
     * result.
     */
    private val _uiState = MutableStateFlow<DashboardUiState>(DashboardUiState.Loading)
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    /**
     * Fetching starts on creation; the top bar's refresh calls loadDashboard again.
     */
    init {
        loadDashboard()
    }

    /**
     * Each call launches its own coroutine and cancels none of the earlier ones, so when two loads
     * overlap, whichever finishes last sets the state.
     */
    fun loadDashboard() {
        viewModelScope.launch {
            _uiState.value = DashboardUiState.Loading
            dashboardRepository.getDashboardOverview()
                .onSuccess { overview ->
                    _uiState.value = DashboardUiState.Success(overview)
                }
                .onFailure { error ->
                    _uiState.value = DashboardUiState.Error(error.message ?: "Failed to load dashboard")
                }
        }
    }
}
