/*
 * Drives OrdersRepository and MarketplaceAdminRepository through DataTest's client and checks that
 * each write shows in the next read from the server. Every call returns a Result. getOrThrow is
 * used where success is expected, and exceptionOrNull()?.message where the server's error text is
 * expected. The ids and counts assume the seeded data as it stands when a test begins.
 */
package com.vallerio.admin.data

import com.vallerio.admin.data.repository.MarketplaceAdminRepository
import com.vallerio.admin.data.repository.OrdersRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class OrdersMarketplaceTest : DataTest() {
    private val orders by lazy { OrdersRepository(api) }
    private val market by lazy { MarketplaceAdminRepository(api) }

    @Test
    fun orderListFiltersByStatusAndStatusChangeShowsInNextRead() = run {
        assertEquals(listOf("ord-01", "ord-02"), orders.getOrders("pending").getOrThrow().map { it.id })
        // With no status filter, all 6 seeded orders come back.
        assertEquals(6, orders.getOrders().getOrThrow().size)

        assertEquals("shipped", orders.updateOrderStatus("ord-01", "shipped").getOrThrow().status)
        // Once shipped, ord-01 drops out of the pending filter and only ord-02 remains.
        assertEquals(listOf("ord-02"), orders.getOrders("pending").getOrThrow().map { it.id })
        assertEquals("shipped", orders.getOrder("ord-01").getOrThrow().status)
        assertEquals("Order not found", orders.updateOrderStatus("ord-404", "shipped").exceptionOrNull()?.message)
    }

    @Test
    fun storeApproveRejectSuspendShowInFilteredLists() = run {
        assertEquals(listOf("s-01", "s-02"), market.fetchSellers("pending").getOrThrow().map { it.id })

        assertEquals(true, market.approveSeller("s-01").getOrThrow())
        assertEquals(true, market.rejectSeller("s-02", "No trade licence").getOrThrow())
        assertEquals(true, market.suspendSeller("s-03").getOrThrow())

        // Both pending stores have moved out. s-04 and s-05 were already approved and suspended
        // before the test, so each of those lists gains exactly one store.
        assertEquals(emptyList<String>(), market.fetchSellers("pending").getOrThrow().map { it.id })
        assertEquals(listOf("s-01", "s-04"), market.fetchSellers("approved").getOrThrow().map { it.id })
        assertEquals(listOf("s-03", "s-05"), market.fetchSellers("suspended").getOrThrow().map { it.id })
        assertEquals("No trade licence", market.fetchSellers("rejected").getOrThrow().first { it.id == "s-02" }.rejectionReason)
    }

    @Test
    fun productModerationLeavesThePendingListAndWritesHistory() = run {
        assertEquals(listOf("p-01", "p-02", "p-03"), market.fetchPendingProducts().getOrThrow().map { it.id })

        market.approveProduct("p-01").getOrThrow()
        market.rejectProduct("p-02", "Blurry photos").getOrThrow()

        assertEquals(listOf("p-03"), market.fetchPendingProducts().getOrThrow().map { it.id })
        val rejected = market.fetchProductModerationHistory("p-02").getOrThrow().single()
        // single() also asserts that each moderated product has exactly one history entry.
        assertEquals(listOf("rejected", "Blurry photos", "Executive Admin"), listOf(rejected.action, rejected.reason, rejected.adminName))
        assertEquals("approved", market.fetchProductModerationHistory("p-01").getOrThrow().single().action)
    }

    @Test
    fun failuresCarryTheServersMessage() = run {
        assertEquals("Store not found", market.approveSeller("s-404").exceptionOrNull()?.message)
        // A reason made only of a space is refused, so whitespace counts as no reason.
        assertEquals("Rejection reason is required", market.rejectProduct("p-01", " ").exceptionOrNull()?.message)
        assertEquals("Product not found", market.fetchProductModerationHistory("p-404").exceptionOrNull()?.message)
        // None of the failed calls changed anything, and all three products are still pending.
        assertEquals(listOf("p-01", "p-02", "p-03"), market.fetchPendingProducts().getOrThrow().map { it.id })
    }
}
