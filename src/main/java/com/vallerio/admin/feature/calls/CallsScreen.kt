/*
 * Call log tab: a row of status chips over a body driven by the view model's CallsUiState.
 * Choosing a chip stores its key locally and asks the view model to reload with it. The state then
 * shows a spinner, an error with retry, an empty message or call cards. Each card formats its call
 * and, only for a live status, offers Terminate, which passes the call id to the view model.
 */
package com.vallerio.admin.feature.calls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.CallSession
import com.vallerio.admin.feature.marketplace.FilterChipItem
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/** Status filter keys with labels; the blank key means every call. */
private val callStatusFilters = listOf("" to "All", "accepted" to "Live", "ended" to "Ended", "missed" to "Missed", "rejected" to "Rejected")

/** Statuses of a call still going on, the only ones that can be terminated. */
private val liveCallStatuses = setOf("ringing", "accepted", "active")

@Composable
fun CallsScreen(viewModel: CallsViewModel) {
    // Collecting as state recomposes the body on every new CallsUiState the view model emits.
    val uiState by viewModel.uiState.collectAsState()
    // The selected key lives in this composition only, so it starts again at All whenever the
    // screen is recreated.
    var status by remember { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxSize().background(backgroundDark).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Call Log", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 20.sp)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One item per filter: FilterChipItem gets the whole list and the current key, and the
            // value it returns is invoked with this item's index.
            items(callStatusFilters.size) { index ->
                FilterChipItem(callStatusFilters, status) { key ->
                    status = key
                    // The local selection and the reload change together, so the highlighted chip
                    // matches the status that was requested.
                    viewModel.loadCalls(key)
                }.run { invoke(index) }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            when (val state = uiState) {
                is CallsUiState.Loading -> CircularProgressIndicator(color = goldPrimary, modifier = Modifier.align(Alignment.Center))
                is CallsUiState.Error -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(state.message, color = statusDanger)
                    Spacer(modifier = Modifier.height(8.dp))
                    Button(onClick = { viewModel.loadCalls() }, colors = ButtonDefaults.buttonColors(containerColor = goldPrimary)) {
                        Text("Retry", color = backgroundDark)
                    }
                }
                is CallsUiState.Success -> if (state.calls.isEmpty()) {
                    Text("No calls", color = textSecondary, modifier = Modifier.align(Alignment.Center))
                } else {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(bottom = 12.dp)) {
                        // Call ids are the item keys, so cards keep their identity across reloads;
                        // LazyColumn needs these keys to be unique and throws on a repeated id.
                        items(state.calls, key = { it.callId }) { call ->
                            CallCard(call) { viewModel.terminateCall(call.callId) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One call as a card: a green border and status when it is live, then the type and start time, the
 * duration, and a disconnect reason if there is one.
 */
@Composable
private fun CallCard(call: CallSession, onTerminate: () -> Unit) {
    // The status is lowercased before matching, so "ACTIVE" or "Ringing" counts as live, while the
    // status shown on the card keeps its original case.
    val live = call.status.lowercase() in liveCallStatuses
    Card(
        modifier = Modifier.fillMaxWidth().testTag("call-${call.callId}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardDark),
        border = BorderStroke(1.dp, if (live) statusSuccess else borderSubtle),
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(call.callerName, color = textPrimary, fontWeight = FontWeight.Bold)
                Text(call.status, color = if (live) statusSuccess else textSecondary, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
            // Turns an ISO timestamp into display text by putting a space in place of its T
            // separator and dropping a trailing Z; an offset such as +02:00 is left as it is.
            Text("${call.callType} · ${call.startedAt.replace('T', ' ').removeSuffix("Z")}", color = textSecondary, fontSize = 12.sp)
            // Minutes and zero-padded seconds from the total: 125 seconds gives 2:05 and 3600
            // gives 60:00, because minutes are never split into hours.
            Text("Duration ${call.durationSeconds / 60}:${"%02d".format(call.durationSeconds % 60)}", color = textSecondary, fontSize = 12.sp)
            call.disconnectReason?.takeIf { it.isNotBlank() }?.let { Text("Reason: $it", color = textSecondary, fontSize = 12.sp) }
            // Only ringing, accepted or active calls get the button; ended, missed and rejected
            // cards show none.
            if (live) {
                Button(onClick = onTerminate, colors = ButtonDefaults.buttonColors(containerColor = statusDanger)) {
                    Text("Terminate", color = textPrimary)
                }
            }
        }
    }
}
