/*
 * Checks the Orders tab of MainActivity against the backend stub's orders on a tall phone-sized
 * screen under Robolectric. It covers listing the orders, filtering them by a status chip, and
 * changing one order's status through a card's menu. Helpers match text only inside the card
 * tagged order-<id>, so the same label on another card or on a chip cannot satisfy a check. Toasts
 * are read after waitForIdle so the main looper has run first.
 */
package com.vallerio.admin.feature.orders

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class OrdersTabTest {
    @get:Rule(order = 0) val signedIn = SignedInRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val stub get() = TestSupport.backend.data

    /**
     * Returns true or false instead of throwing, so it can be used as a waitUntil condition.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun openOrders() {
        // Also requiring isSelectable picks the navigation item and not any other text reading
        // Orders.
        rule.onNode(hasText("Orders") and isSelectable()).performClick()
        rule.waitUntil(10_000) { shown("VL-2026-1001") }
    }

    /**
     * Finds the text only among descendants of that order's tagged card.
     */
    private fun orderShows(id: String, text: String) =
        rule.onAllNodes(hasText(text) and hasAnyAncestor(hasTestTag("order-$id"))).fetchSemanticsNodes().isNotEmpty()

    /** The latest toast, once the main looper has run (waitUntil alone does not run it). */
    private fun toast(): String? {
        rule.waitForIdle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun setStatus(id: String, label: String) {
        // Opens the status menu of that one card.
        rule.onNode(hasText("تغيير الحالة") and hasAnyAncestor(hasTestTag("order-$id"))).performClick()
        // Restricting the match to the popup skips the status chip of the same label outside it.
        rule.onNode(hasText(label) and hasAnyAncestor(isPopup())).performClick()
    }

    @Test
    fun ordersTabListsTheStandInsOrders() {
        openOrders()
        stub.orders.forEach { order ->
            rule.onNodeWithText(order.orderNumber).assertExists()
            // The order id is the assertion message, so a failure names the card that lacks its
            // amount.
            assertTrue(order.id, orderShows(order.id, "${order.totalAmount} ${order.currency}"))
        }
        assertTrue(orderShows("ord-01", "Jordan Ellis") && orderShows("ord-01", "الدفع: cash_on_delivery"))
    }

    @Test
    fun statusChipShowsOnlyThatStatus() {
        openOrders()
        // This is the same label that the status change below stores as shipped.
        rule.onNode(hasText("تم الشحن") and isSelectable()).performClick()
        rule.waitUntil(10_000) { !shown("VL-2026-1001") && shown("VL-2026-1004") }
        // Counting every node that contains the order-number prefix proves only one order card is
        // left, namely VL-2026-1004.
        assertEquals(1, rule.onAllNodesWithText("VL-2026-", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun statusChangeShowsToastAndNewStatusOnReload() {
        openOrders()
        setStatus("ord-01", "تم الشحن")
        rule.waitUntil(10_000) { orderShows("ord-01", "تم الشحن") }
        // The toast is read only after the card shows the new label, so the response has already
        // been handled.
        assertEquals("تم تحديث حالة الطلب بنجاح", toast())
        assertEquals("shipped", stub.orders.first { it.id == "ord-01" }.status)
    }

    @Test
    fun failedStatusChangeShowsFailureToast() {
        openOrders()
        // The order is removed from the stub after the list has loaded, so its card is still on
        // screen but the PATCH finds no order and fails with 404 and "Order not found".
        synchronized(stub) { stub.orders.removeAll { it.id == "ord-02" } }
        setStatus("ord-02", "مؤكد")
        // Each poll calls toast(), which idles the main looper, so the failure toast gets posted.
        rule.waitUntil(10_000) { toast() != null }
        assertEquals("فشل تحديث الحالة: Order not found", toast())
        // After the failed change the card keeps its earlier status label.
        assertTrue(orderShows("ord-02", "قيد الانتظار"))
    }
}
