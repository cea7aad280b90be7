/*
 * Checks UsersRepository, CallsRepository, DashboardRepository and InquiriesRepository against the
 * server's seeded data, with each write followed by a read that must reflect it. The dashboard
 * test ties the overview figures to the other data by changing an order and deleting a user, then
 * reading again. The last test builds every repository over an unreachable client and expects only
 * failures, so none of them falls back to local figures.
 */
package com.vallerio.admin.data

import com.vallerio.admin.data.repository.CallsRepository
import com.vallerio.admin.data.repository.DashboardRepository
import com.vallerio.admin.data.repository.InquiriesRepository
import com.vallerio.admin.data.repository.OrdersRepository
import com.vallerio.admin.data.repository.UsersRepository
import com.vallerio.admin.data.repository.WebControlRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class UsersCallsDashboardTest : DataTest() {
    private val users by lazy { UsersRepository(api) }
    private val calls by lazy { CallsRepository(api) }

    @Test
    fun userListFiltersAndStatusChangeAndDeleteShowInNextRead() = run {
        // The active filter returns four of the six seeded users.
        assertEquals(listOf("u-01", "u-02", "u-05", "u-06"), users.listUsers(status = "active").getOrThrow().map { it.id })
        assertEquals(listOf("u-04"), users.listUsers(query = "okafor").getOrThrow().map { it.id })

        assertEquals("Chargebacks", users.updateUserStatus("u-01", "banned", "Chargebacks").getOrThrow().banReason)
        // u-04 was already banned. Banning u-01 with a reason adds it to the list and returns that
        // reason in banReason.
        assertEquals(listOf("u-01", "u-04"), users.listUsers(status = "banned").getOrThrow().map { it.id })

        users.deleteUser("u-02").getOrThrow()
        // The deleted u-02 is gone from the active list, and a second delete fails with the
        // server's not-found text.
        assertEquals(listOf("u-05", "u-06"), users.listUsers(status = "active").getOrThrow().map { it.id })
        assertEquals("User not found", users.deleteUser("u-02").exceptionOrNull()?.message)
        // Page 2 is empty, so all six users fit on the first page.
        assertEquals(emptyList<String>(), users.listUsers(page = 2).getOrThrow().map { it.id })
    }

    @Test
    fun callListFiltersAndTerminateEndsTheLiveCall() = run {
        assertEquals(listOf("c-02", "c-03"), calls.listCalls(status = "ended").getOrThrow().map { it.id })
        assertEquals(listOf("c-01", "c-03"), calls.listCalls(callType = "video").getOrThrow().map { it.id })
        // Active calls are matched by callId, which is separate from the id field the call list
        // uses.
        assertEquals(listOf("call-live-201"), calls.getActiveCalls().getOrThrow().map { it.callId })

        calls.terminateCall("call-live-201").getOrThrow()

        assertEquals(emptyList<String>(), calls.getActiveCalls().getOrThrow())
        // The terminated call now appears among ended calls with the admin disconnect reason, and
        // ending it again is refused.
        val ended = calls.listCalls(status = "ended").getOrThrow().first { it.callId == "call-live-201" }
        assertEquals("terminated_by_admin", ended.disconnectReason)
        assertEquals("Call has already ended", calls.terminateCall("call-live-201").exceptionOrNull()?.message)
    }

    @Test
    fun dashboardFiguresAreCountedFromTheData() = run {
        val dashboard = DashboardRepository(api)
        val before = dashboard.getDashboardOverview().getOrThrow()
        // The seven figures sit in one list, so a mismatch shows them all: 6 users, 4 active, 2
        // signups today, 1 live call, 6 orders, 2 pending orders, 2 pending inquiries.
        assertEquals(listOf(6L, 4L, 2L, 1L, 6L, 2L, 2L),
            with(before) { listOf(totalUsers, activeUsers, newSignupsToday, activeCalls, totalOrders, pendingOrders, pendingInquiries) })

        // Confirming ord-01 takes pending orders from 2 to 1, and deleting u-03 takes users from 6
        // to 5.
        OrdersRepository(api).updateOrderStatus("ord-01", "confirmed").getOrThrow()
        users.deleteUser("u-03").getOrThrow()

        val after = dashboard.getDashboardOverview().getOrThrow()
        assertEquals(listOf(5L, 1L), listOf(after.totalUsers, after.pendingOrders))
    }

    @Test
    fun inquiryStatusChangeShowsInNextRead() = run {
        val inquiries = InquiriesRepository(api)
        assertEquals(listOf("pending", "pending", "resolved"), inquiries.listInquiries().getOrThrow().map { it.status })

        inquiries.updateInquiryStatus("inq-01", "resolved", "Called back").getOrThrow()

        // inq-01 is listed first, which is why first() reads back the updated inquiry.
        val first = inquiries.listInquiries().getOrThrow().first()
        assertEquals(listOf("resolved", "Called back"), listOf(first.status, first.notes))
        assertEquals("Inquiry not found", inquiries.updateInquiryStatus("inq-404", "resolved").exceptionOrNull()?.message)
    }

    @Test
    fun unreachableServerGivesFailuresNotSampleData() = run {
        val offline = unreachableClient()
        val results = listOf(CallsRepository(offline).listCalls(), UsersRepository(offline).listUsers(),
            DashboardRepository(offline).getDashboardOverview(), InquiriesRepository(offline).listInquiries(),
            WebControlRepository(offline).getSiteSettings(), OrdersRepository(offline).getOrders())
        // Comparing against a list of trues reports, by position, which repository's call
        // succeeded.
        assertEquals(List(results.size) { true }, results.map { it.isFailure })
    }
}
