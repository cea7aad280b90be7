/*
 * The screen switches on these states: a spinner for Loading, the overview for Success, and the
 * message with a retry button for Error.
 */
package com.vallerio.admin.feature.dashboard

import com.vallerio.admin.data.model.DashboardOverview

/**
 * Exactly one of Loading, Success or Error describes the dashboard screen.
 */
sealed interface DashboardUiState {
    object Loading : DashboardUiState
    data class Success(val overview: DashboardOverview) : DashboardUiState
    data class Error(val message: String) : DashboardUiState
}
