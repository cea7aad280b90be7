/*
 * Call-log screen state: loading, a loaded call-session list, or an error message.
 */
package com.vallerio.admin.feature.calls

import com.vallerio.admin.data.model.CallSession

sealed interface CallsUiState {
    object Loading : CallsUiState
    data class Success(val calls: List<CallSession>) : CallsUiState
    data class Error(val message: String) : CallsUiState
}
