/*
 * Draws one order as a card and offers the two actions an admin can take on it: dialling the
 * customer and moving the order to another status. Status codes come from orderStatusLabels, which
 * both labels the current status and builds the change menu. The card never changes the order
 * itself. It only reports the chosen code through onStatusChange, and it shows a new status once
 * the caller passes an updated order.
 */
package com.vallerio.admin.feature.orders

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.vallerio.admin.data.model.OrderModel
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.statusWarning
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

/** The order statuses the app uses, with their labels; "all" is only a filter, never a status. */
internal val orderStatusLabels = listOf(
    "pending" to "قيد الانتظار",
    "confirmed" to "مؤكد",
    "shipped" to "تم الشحن",
    "delivered" to "تم التسليم",
    "cancelled" to "ملغي",
)

/**
 * Looks up the label by exact code match. An unknown code such as "refunded" is returned
 * unchanged, and so is "all".
 */
internal fun orderStatusLabel(status: String): String =
    orderStatusLabels.firstOrNull { it.first == status }?.second ?: status

/**
 * One order: number, customer, total, payment, address and status. Picking a status from the menu
 * calls onStatusChange; the phone, when present, opens the dialler through context.
 */
@Composable
internal fun OrderCard(
    order: OrderModel,
    onStatusChange: (String) -> Unit,
    context: Context,
) {
    // Remembered per card, so each card's menu opens and closes on its own and keeps its state
    // across recompositions.
    var menuOpen by remember { mutableStateOf(false) }
    // Only delivered and cancelled get their own colours; pending, confirmed, shipped and any
    // unknown code all use statusWarning.
    val statusColor = when (order.status) {
        "delivered" -> statusSuccess
        "cancelled" -> statusDanger
        else -> statusWarning
    }
    // The tag order-<id>, for example order-42, lets UI tests find a given order's card.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("order-${order.id}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardDark),
        border = BorderStroke(1.dp, borderSubtle),
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(order.orderNumber, color = goldPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                Text(orderStatusLabel(order.status), color = statusColor, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
            Text(order.customerName, color = textPrimary, fontSize = 14.sp)
            Text("${order.totalAmount} ${order.currency}", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text("الدفع: ${order.paymentMethod}", color = textSecondary, fontSize = 12.sp)
            // Blank parts are dropped before joining with the Arabic comma. Country "A", a blank
            // city and address "B" give "A، B", and when all three are blank the line is left out.
            val address = listOf(order.deliveryCountry, order.deliveryCity, order.deliveryAddress).filter { it.isNotBlank() }
            if (address.isNotEmpty()) Text(address.joinToString("، "), color = textSecondary, fontSize = 12.sp)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // No button is drawn for a blank phone, leaving the status button alone in the
                // row.
                if (order.customerPhone.isNotBlank()) {
                    // ACTION_DIAL only fills the dialler with the number, so it needs no call
                    // permission. FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is
                    // not an Activity, which would otherwise throw.
                    TextButton(onClick = {
                        context.startActivity(
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:${order.customerPhone}"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }) { Text("اتصال ${order.customerPhone}", color = goldPrimary, fontSize = 12.sp) }
                }
                Box {
                    OutlinedButton(onClick = { menuOpen = true }, border = BorderStroke(1.dp, goldPrimary)) {
                        Text("تغيير الحالة", color = goldPrimary, fontSize = 12.sp)
                    }
                    // Dismissing the menu sets menuOpen to false, and picking an item also closes
                    // it before the chosen code is reported. Items follow the order of
                    // orderStatusLabels.
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // The current status is left out: choosing it would change nothing.
                        orderStatusLabels.filter { it.first != order.status }.forEach { (status, label) ->
                            DropdownMenuItem(
                                text = { Text(label) },
                                onClick = {
                                    menuOpen = false
                                    onStatusChange(status)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
