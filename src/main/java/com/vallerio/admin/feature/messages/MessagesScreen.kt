/*
 * Renders an admin chat screen from the `uiState` flow of `ChatViewModel`, showing a spinner, an
 * error with retry, or the chat view. In the chat view a local filter splits conversations into
 * sellers and clients and shows them as a horizontal strip of chips. Tapping a chip calls
 * `selectCustomer`, and the view model's `selectedConversation` and `activeMessages` then drive
 * the header and the message list. The reply draft is held by this screen and passed down to
 * `MessageInput` together with the view model, and `MessageBubble` draws each message, placing and
 * colouring it by whether the sender is admin.
 */
package com.vallerio.admin.feature.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.Message
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldLight
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Composes the whole screen from the view model, and the screen never changes the list or
 * selection itself. Each change goes through `loadConversations`, `selectCustomer` or
 * `deselectCustomer`, and the view model's next emitted state redraws it.
 */
@Composable
fun MessagesScreen(viewModel: ChatViewModel) {
    // `collectAsState` recomposes on every new value from `uiState`, and the `when` below picks
    // which of the three layouts to show from that value.
    val uiState by viewModel.uiState.collectAsState()
    // The draft is remembered at screen level, outside the `when`, so typed text survives a
    // refresh that passes through Loading and back to Success. State remembered inside a branch
    // would be dropped when that branch leaves composition.
    var inputMessage by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Customer Chat",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                },
                actions = {
                    val state = viewModel.uiState.collectAsState().value
                    if (state is MessagesUiState.Success && state.selectedCustomerId != null) {
                        // Shown only when the state is Success with a non-null
                        // `selectedCustomerId`; tapping it hands the selection back to the view
                        // model through `deselectCustomer`.
                        TextButton(onClick = { viewModel.deselectCustomer() }) {
                            Text("← Back to List", color = goldPrimary)
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    IconButton(onClick = { viewModel.loadConversations() }) {
                        // Refresh is offered in every state, including while Loading or Error, and
                        // calls the same `loadConversations` as the Retry button.
                        Icon(Icons.Default.Refresh, "Refresh", tint = goldPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = surfaceDark
                )
            )
        },
        containerColor = backgroundDark
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding the state to `currentState` lets each branch smart-cast and read that
            // subtype's fields, such as `message` or `conversations`.
            when (val currentState = uiState) {
                is MessagesUiState.Loading -> {
                    CircularProgressIndicator(
                        color = goldPrimary,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                is MessagesUiState.Error -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Shows the text carried by the Error state as it is.
                        Text(currentState.message, color = statusDanger)
                        Spacer(modifier = Modifier.height(8.dp))
                        Button(
                            onClick = { viewModel.loadConversations() },
                            colors = ButtonDefaults.buttonColors(containerColor = goldPrimary)
                        ) {
                            Text("Retry", color = backgroundDark)
                        }
                    }
                }

                is MessagesUiState.Success -> {
                    // The filter key is remembered inside the Success branch, so it resets to
                    // "all" whenever the state leaves Success (for example during a reload) and
                    // comes back.
                    var selectedFilterKey by remember { mutableStateOf("all") }
                    val conversations = currentState.conversations
                    // Recomputed only when the conversation list or the filter key changes. A
                    // conversation counts as a seller one if its type is "seller_direct" or it has
                    // a `storeName`, and a client one is the exact opposite. With 5 conversations,
                    // 2 of which have a store name, "sellers" shows 2 and "clients" shows 3. Any
                    // other key, including "all", returns the full list.
                    val displayedConvs = remember(conversations, selectedFilterKey) {
                        when (selectedFilterKey) {
                            "sellers" -> conversations.filter { it.conversationType == "seller_direct" || it.storeName != null }
                            "clients" -> conversations.filter { it.conversationType != "seller_direct" && it.storeName == null }
                            else -> currentState.conversations
                        }
                    }

                    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
                        // These counts use the same two rules as the filter, so the client and
                        // seller counts always add up to the total shown on the "all" chip.
                        val countCustomers = conversations.count { it.conversationType != "seller_direct" && it.storeName == null }
                        val countSellers = conversations.count { it.conversationType == "seller_direct" || it.storeName != null }
                        // Each pair is a filter key and its chip label; the key must match a case
                        // in the `when` above, or the chip falls back to the full list.
                        val filterOptions = listOf(
                            "all" to "🌐 الكل (${currentState.conversations.size})",
                            "clients" to "👑 العملاء (${countCustomers})",
                            "sellers" to "🏛️ البائعين والمتاجر (${countSellers})"
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(surfaceDark)
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Tapping a chip only sets the local key, which re-runs the remembered
                            // filter; the view model is not called.
                            for ((filterKey, filterLabel) in filterOptions) {
                                val selected = selectedFilterKey == filterKey
                                Surface(
                                    modifier = Modifier.clickable { selectedFilterKey = filterKey },
                                    shape = RoundedCornerShape(8.dp),
                                    color = if (selected) goldPrimary.copy(alpha = 0.25f) else cardDark,
                                    border = androidx.compose.foundation.BorderStroke(
                                        1.dp,
                                        if (selected) goldPrimary else borderSubtle
                                    )
                                ) {
                                    Text(
                                        filterLabel,
                                        color = if (selected) goldPrimary else textSecondary,
                                        fontSize = 11.sp,
                                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)
                                    )
                                }
                            }
                        }

                        // The chip strip is hidden when the filter leaves nothing, but the header,
                        // messages and input below still show for the current selection.
                        if (displayedConvs.isNotEmpty()) {
                            LazyRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(surfaceDark)
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // The customer id is read from
                                // `metadata["dbRecord"]["customer_id"]`, handling both a kotlinx
                                // `JsonObject` and a plain `Map`. Any other metadata type, a
                                // missing key, or a JSON null gives null.
                                items(displayedConvs) { conv ->
                                    val convCustomerId = when (val meta = conv.metadata) {
                                        is JsonObject -> ((meta["dbRecord"] as? JsonObject)?.get("customer_id") as? JsonPrimitive)?.contentOrNull
                                        is Map<*, *> -> (meta["dbRecord"] as? Map<*, *>)?.get("customer_id")?.toString()
                                        else -> null
                                    }
                                    // The id from metadata takes priority over `conv.customerId`.
                                    // The same combined id is passed to `selectCustomer` below, so
                                    // the highlighted chip is the one whose id equals
                                    // `selectedCustomerId`.
                                    val isSelected = (convCustomerId ?: conv.customerId) == currentState.selectedCustomerId
                                    val isSellerConv = conv.conversationType == "seller_direct" || conv.storeName != null
                                    // Only the metadata id feeds the label: "ab12cd34-9f..."
                                    // becomes "AB12CD34". A chip that falls back to
                                    // `conv.customerId` still shows "Guest", though it can still
                                    // be selected.
                                    val customerName = convCustomerId?.take(8)?.uppercase() ?: "Guest"
                                    // Seller chips show the author and store names, each with a
                                    // default when null; client chips show the short customer
                                    // label.
                                    val storeOrCustomerLabel = if (isSellerConv) "${conv.authorName ?: "Seller"} (${conv.storeName ?: "Store"})" else customerName

                                    Surface(
                                        modifier = Modifier.clickable {
                                            viewModel.selectCustomer(convCustomerId ?: conv.customerId)
                                        },
                                        shape = RoundedCornerShape(10.dp),
                                        color = if (isSelected) goldPrimary.copy(alpha = 0.2f) else cardDark,
                                        border = androidx.compose.foundation.BorderStroke(
                                            1.dp,
                                            if (isSelected) goldPrimary else borderSubtle
                                        )
                                    ) {
                                        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
                                            Text(
                                                text = storeOrCustomerLabel,
                                                color = if (isSelected) goldPrimary else textPrimary,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold,
                                                maxLines = 1
                                            )
                                            // Copying the store name into a local value lets the
                                            // null check smart-cast it before it is put into the
                                            // text.
                                            val storeName = conv.storeName
                                            if (storeName != null) {
                                                Text(
                                                    text = "🏷️ ${storeName}",
                                                    color = textSecondary,
                                                    fontSize = 10.sp,
                                                    maxLines = 1
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The header depends only on the view model's `selectedConversation`, so
                        // it stays visible even when the active filter hides that conversation's
                        // chip.
                        val activeConv = currentState.selectedConversation
                        if (activeConv != null) {
                            val isSellerConv = activeConv.conversationType == "seller_direct" || activeConv.storeName != null
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                color = surfaceDark.copy(alpha = 0.6f)
                            ) {
                                ConversationHeader(convItem = activeConv, isSellerConvType = isSellerConv)
                            }
                        }

                        // An empty message list shows the placeholder whether or not a
                        // conversation is selected. `weight(1f)` makes it fill the space above the
                        // input, keeping the input at the bottom.
                        if (currentState.activeMessages.isEmpty()) {
                            Box(
                                modifier = Modifier.weight(1f).fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text("💬", fontSize = 36.sp)
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Text(
                                        "No messages in this conversation yet",
                                        color = textSecondary,
                                        fontSize = 14.sp
                                    )
                                    Text(
                                        "Type a reply below to initiate conversation",
                                        color = textSecondary.copy(alpha = 0.6f),
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        } else {
                            // The scroll state is remembered inside this branch, so it starts
                            // fresh each time the list goes from empty to non-empty.
                            val listState = rememberLazyListState()
                            // Keyed on the message count, so it runs again whenever messages are
                            // added or removed and scrolls to the last one. With 12 messages it
                            // scrolls to index 11; the count is at least 1 in this branch.
                            LaunchedEffect(currentState.activeMessages.size) {
                                listState.animateScrollToItem(currentState.activeMessages.size - 1)
                            }

                            // `weight(1f)` gives the list all the height left between the header
                            // and the input surface.
                            LazyColumn(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                state = listState,
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // The sender name is taken from the selected conversation's
                                // metadata with the same `dbRecord` lookup as the chips, falling
                                // back to "Customer". Every non-admin bubble in the list therefore
                                // shows the same name.
                                items(currentState.activeMessages) { msg ->
                                    val customerName = when (val meta = currentState.selectedConversation?.metadata) {
                                        is JsonObject -> ((meta["dbRecord"] as? JsonObject)?.get("customer_id") as? JsonPrimitive)?.contentOrNull?.take(8)?.uppercase() ?: "Customer"
                                        is Map<*, *> -> (meta["dbRecord"] as? Map<*, *>)?.get("customer_id")?.toString()?.take(8)?.uppercase() ?: "Customer"
                                        else -> "Customer"
                                    }
                                    MessageBubble(msg, customerName)
                                }
                            }
                        }

                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            color = surfaceDark
                        ) {
                            // The input is shown in every Success state, even with no conversation
                            // selected. It gets the view model and the screen-level draft, and
                            // reports edits back through `onInputMessageChange`.
                            MessageInput(
                                viewModel = viewModel,
                                inputMessage = inputMessage,
                                onInputMessageChange = { inputMessage = it }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one message as a bubble, aligned to the end for admin messages and to the start for
 * everything else.
 */
@Composable
fun MessageBubble(msg: Message, customerName: String? = null) {
    // Only a sender type of exactly "admin" counts as admin; any other value, including other
    // letter cases, is drawn as a customer message.
    val isAdmin = msg.senderType == "admin"

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isAdmin) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Bubbles are capped at 300dp wide. The bottom corner on the sender's side is nearly
        // square (2dp), forming a small tail toward that edge.
        Surface(
            modifier = Modifier.widthIn(max = 300.dp),
            shape = RoundedCornerShape(
                topStart = 14.dp,
                topEnd = 14.dp,
                bottomStart = if (isAdmin) 14.dp else 2.dp,
                bottomEnd = if (isAdmin) 2.dp else 14.dp
            ),
            color = if (isAdmin) goldPrimary else cardDark,
            border = if (isAdmin) null else androidx.compose.foundation.BorderStroke(1.dp, borderSubtle)
        ) {
            Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Admin messages are always labelled "You (Admin)". Other messages use the
                    // given name, or "Customer" when none is passed.
                    val senderLabel = if (isAdmin) "You (Admin)" else customerName ?: "Customer"
                    Text(
                        senderLabel,
                        color = if (isAdmin) backgroundDark else goldLight,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // `createdAt` is shown as the raw string, without formatting, and only when it
                    // is not blank.
                    if (msg.createdAt.isNotBlank()) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            msg.createdAt,
                            color = if (isAdmin) backgroundDark.copy(alpha = 0.7f) else textSecondary,
                            fontSize = 10.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                // Long messages wrap inside the width cap, with a fixed 20sp line height.
                Text(
                    text = msg.content,
                    color = if (isAdmin) backgroundDark else textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }
}
