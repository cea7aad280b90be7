/*
 * Lists users from UsersViewModel with a search field and status filter chips, and lets the admin
 * ban, suspend, reactivate or delete each one. The query, the chosen status and a single
 * PendingUserAction live in this screen's remembered state, and any change of query or chip
 * reloads through loadUsers with both values. A status action sets pending, which makes that card
 * ask for a reason and send it to setStatus. A delete sets pending with a null status, which opens
 * the confirmation dialog that calls deleteUser; clearing pending closes either prompt.
 */
package com.vallerio.admin.feature.users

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.vallerio.admin.data.model.User
import com.vallerio.admin.feature.marketplace.FilterChipItem
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.statusWarning
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/** Status filter keys with labels; the blank key means every status. */
private val userStatusFilters = listOf("" to "All", "active" to "Active", "banned" to "Banned", "suspended" to "Suspended")

/** A status change waiting for its reason, or (status null) a delete waiting for confirmation. */
private data class PendingUserAction(val user: User, val status: String?)

@Composable
fun UsersScreen(viewModel: UsersViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    // Kept in remembered state, so both reset when the screen leaves composition; the blank status
    // matches the All chip.
    var query by remember { mutableStateOf("") }
    var status by remember { mutableStateOf("") }
    // One action is pending for the whole list: starting one on another card replaces it and
    // closes the first card's reason field.
    var pending by remember { mutableStateOf<PendingUserAction?>(null) }

    Column(modifier = Modifier.fillMaxSize().background(backgroundDark).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Users", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 20.sp)
        // Each keystroke reloads, passing the new text directly together with the chosen status.
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                viewModel.loadUsers(query = it, status = status)
            },
            modifier = Modifier.fillMaxWidth().testTag("users-search"),
            placeholder = { Text("Search by name or email", color = textSecondary) },
            singleLine = true,
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // FilterChipItem gets all filters, the current key and a selection callback, and its
            // result is invoked with this item's index; the callback stores the key and reloads
            // with the current query, e.g. tapping Banned sets status to "banned".
            items(userStatusFilters.size) { index ->
                FilterChipItem(userStatusFilters, status) { key ->
                    status = key
                    viewModel.loadUsers(query = query, status = key)
                }.run { invoke(index) }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Binding uiState to a local val lets the branches below smart-cast it and reach
            // message and users.
            when (val state = uiState) {
                is UsersUiState.Loading -> CircularProgressIndicator(color = goldPrimary, modifier = Modifier.align(Alignment.Center))
                is UsersUiState.Error -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(state.message, color = statusDanger)
                    Spacer(modifier = Modifier.height(8.dp))
                    Button(onClick = { viewModel.loadUsers() }, colors = ButtonDefaults.buttonColors(containerColor = goldPrimary)) {
                        Text("Retry", color = backgroundDark)
                    }
                }
                is UsersUiState.Success -> if (state.users.isEmpty()) {
                    Text("No users", color = textSecondary, modifier = Modifier.align(Alignment.Center))
                } else {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(bottom = 12.dp)) {
                        // Keying by id ties each card's remembered reason text to its user when
                        // the list changes. Only the card whose user matches pending receives a
                        // status; for a pending delete that status is null, so the card keeps its
                        // buttons while the dialog shows. After setStatus, pending is cleared,
                        // which closes the reason field.
                        items(state.users, key = { it.id }) { user ->
                            UserCard(
                                user = user,
                                askingReasonFor = pending?.takeIf { it.user.id == user.id }?.status,
                                onAction = { target -> pending = PendingUserAction(user, target) },
                                onReason = { target, reason ->
                                    viewModel.setStatus(user.id, target, reason)
                                    pending = null
                                },
                                onCancel = { pending = null },
                            )
                        }
                    }
                }
            }
        }
    }

    // Shown only for a pending delete, whose status is null. Confirm calls deleteUser and then
    // clears pending; dismissing or Cancel only clears it.
    pending?.takeIf { it.status == null }?.let { action ->
        val name = action.user.fullName.ifBlank { action.user.username }
        // The title uses the full name, or the username when that is blank, e.g. fullName " " with
        // username "u42" gives "Delete u42?".
        AlertDialog(
            onDismissRequest = { pending = null },
            title = { Text("Delete $name?") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteUser(action.user.id)
                    pending = null
                }) { Text("Confirm") }
            },
            dismissButton = { TextButton(onClick = { pending = null }) { Text("Cancel") } },
        )
    }
}

/**
 * onAction gets the status to set, or null for a delete. While askingReasonFor holds a status, the
 * card asks for the reason (required) and gives it to onReason.
 */
@Composable
private fun UserCard(
    user: User,
    askingReasonFor: String?,
    onAction: (String?) -> Unit,
    onReason: (String, String) -> Unit,
    onCancel: () -> Unit,
) {
    // Active is green and banned red; suspended and any other value, including an unexpected one,
    // fall through to the warning colour.
    val statusColor = when (user.status) {
        "active" -> statusSuccess
        "banned" -> statusDanger
        else -> statusWarning
    }
    Card(
        modifier = Modifier.fillMaxWidth().testTag("user-${user.id}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardDark),
        border = BorderStroke(1.dp, borderSubtle),
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Same full-name-or-username fallback as the delete dialog.
                Text(user.fullName.ifBlank { user.username }, color = textPrimary, fontWeight = FontWeight.Bold)
                Text(user.status, color = statusColor, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
            Text(user.email, color = textSecondary, fontSize = 12.sp)
            // Phone and ban reason appear only when they hold non-blank text; a null or
            // whitespace-only banReason is skipped.
            if (user.phone.isNotBlank()) Text(user.phone, color = textSecondary, fontSize = 12.sp)
            user.banReason?.takeIf { it.isNotBlank() }?.let { Text("Reason: $it", color = statusDanger, fontSize = 12.sp) }
            // While a reason is requested, the reason field replaces the action row, so no second
            // action can start on this card until Confirm or Cancel.
            if (askingReasonFor != null) {
                // Remembered inside the branch, so the typed text is dropped when the branch
                // leaves composition and starts blank on the next request.
                var reason by remember { mutableStateOf("") }
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    modifier = Modifier.fillMaxWidth().testTag("users-reason"),
                    placeholder = { Text("Reason for $askingReasonFor", color = textSecondary) },
                    singleLine = true,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Confirm stays disabled until the reason has a non-space character, and the
                    // text is trimmed before it goes out, e.g. "  spam " is sent as "spam".
                    TextButton(onClick = { onReason(askingReasonFor, reason.trim()) }, enabled = reason.isNotBlank()) { Text("Confirm", color = goldPrimary) }
                    TextButton(onClick = onCancel) { Text("Cancel", color = textSecondary) }
                }
            } else Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Only an active user can be banned or suspended; every other status offers only
                // Reactivate, which targets "active".
                if (user.status == "active") {
                    TextButton(onClick = { onAction("banned") }) { Text("Ban", color = statusDanger) }
                    TextButton(onClick = { onAction("suspended") }) { Text("Suspend", color = statusWarning) }
                } else {
                    TextButton(onClick = { onAction("active") }) { Text("Reactivate", color = statusSuccess) }
                }
                // Delete is offered for every status and passes null, which the screen treats as a
                // delete rather than a status change.
                TextButton(onClick = { onAction(null) }) { Text("Delete", color = textSecondary) }
            }
        }
    }
}
