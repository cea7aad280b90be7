/*
 * Runs AdminOrderNotificationService under Robolectric against the backend stub. A separate Ktor
 * client acts as the shop: it connects to the signalling socket as a customer and places orders
 * over HTTP. The stub relays the customer's ORDER_PLACED frames, and announces orders placed over
 * HTTP, to every admin socket, which includes the service's socket. Alerts are found in the shadow
 * NotificationManager by the order number in their title. The notified ids kept in shared
 * preferences decide which orders are announced again. Each test destroys the service and closes
 * the client when it finishes.
 */
package com.vallerio.admin.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.TestSupport.await
import com.vallerio.admin.data.api.SessionManager
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.websocket.Frame
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AdminOrderNotificationService against the stand-in: a placed order's alert, announced once, opening Orders. */
@RunWith(RobolectricTestRunner::class)
class OrderAlertsTest {
    /**
     * Only sign-in is set up here, with no activity. The service reads the saved admin.
     */
    @get:Rule val signedIn = SignedInRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val http = HttpClient(OkHttp) { install(WebSockets) }
    /**
     * A controller, so each test decides when create and startCommand run.
     */
    private val service = Robolectric.buildService(AdminOrderNotificationService::class.java)

    @After fun stop() {
        service.destroy()
        http.close()
    }

    @Test
    fun placedOrderIsAnnouncedOnceAndItsTapOpensTheOrdersTab() = runBlocking {
        // Flags 0 and start id 1, as a system start would pass.
        service.create().startCommand(0, 1)
        // A customer-type socket: its frames go to the admins through the stub's relay.
        val shop = http.webSocketSession(TestSupport.backend.baseUrl.replace("http", "ws") + "/api/v1/signaling?type=customer")
        // The relay hands a customer's unanswered signal to every admin: repeat one until the service's socket
        // announces it, once the first poll has marked the orders already there as seen.
        val seen = app.getSharedPreferences("vallerio_orders_cache", Context.MODE_PRIVATE)
        // The probe is sent again on every attempt, because the service's socket may not be
        // connected yet when the first one goes out.
        await { shop.send(placed("probe-1", "PROBE-1")); note("PROBE-1")?.takeIf { "ord-01" in seen.getStringSet("notified_ids", null).orEmpty() } }
        // Removes the probe's alert, so later lookups see only new notifications.
        manager.cancelAll()

        // The stub fills in the id, an order number of "VL-" plus the upper-cased id, and pending
        // status, then announces ORDER_PLACED to the admin sockets.
        val order = Json.parseToJsonElement(http.post(TestSupport.backend.baseUrl + "/api/v1/orders") {
            contentType(ContentType.Application.Json)
            setBody("""{"customer_name":"Amira Saleh","total_amount":"9900","currency":"USD"}""")
        }.bodyAsText()).jsonObject["data"]!!.jsonObject
        val number = order["order_number"]!!.jsonPrimitive.content
        val alert = await { note(number) }
        assertTrue(alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Amira Saleh"))
        // The content intent's saved intent shows where a tap on the alert leads.
        val tap = shadowOf(alert.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("orders", tap.getStringExtra("NAVIGATE_TO"))

        // Dismissed, then the same order announced again: only the next order raises an alert.
        manager.cancelAll()
        shop.send(placed(order["id"]!!.jsonPrimitive.content, number))
        shop.send(placed("probe-2", "PROBE-2"))
        // Frames on one socket arrive in order, so once PROBE-2 has alerted, the repeated order
        // has already been handled.
        await { note("PROBE-2") }
        assertNull(note(number))
    }

    @Test
    fun aSecondStartKeepsTheOneSocket() = runBlocking {
        val session = SessionManager(app)
        // A distinct admin id, so socketsOf counts only this service's connections.
        session.saveAdmin(session.getAdmin()!!.copy(id = "alerts-admin"))
        service.create().startCommand(0, 1).startCommand(0, 2)
        // Waits for the first socket, then gives a second one 500 ms to appear before asserting
        // there is only one.
        await { TestSupport.backend.socketsOf("alerts-admin").takeIf { it > 0 } }
        delay(500)
        assertEquals(1, TestSupport.backend.socketsOf("alerts-admin"))
    }

    private fun placed(id: String, number: String) =
        Frame.Text("""{"type":"ORDER_PLACED","call_id":"relay","data":{"id":"$id","order_number":"$number","customer_name":"Shop"}}""")

    private fun note(number: String): Notification? = shadowOf(manager).allNotifications
        .firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.contains("#$number") == true }
}
