/*
 * Plays a customer calling in over the backend's signalling relay, with a Ktor websocket acting as
 * the customer. It checks the app's side: the started IncomingCallActivity intent, the service's
 * full-screen notification, and the accept, reject and hang-up actions, each of which must reach
 * the customer as a signal. ring must run first in each test. It connects the app's
 * SignalingClient, opens the customer socket and waits for the app to start an activity. The After
 * step clears the session, disconnects signalling and closes the HTTP client.
 */
package com.vallerio.admin.feature.calls

import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.MainActivity
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.TestSupport.await
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.service.IncomingCallService
import com.vallerio.admin.webrtc.SignalingClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A customer's call over the stand-in's relay: the ringing screen and notification, accept, reject, hang up. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule val signedIn = SignedInRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * One OkHttp client with the WebSockets plugin carries the customer socket, and hangUpSockets
     * closes it.
     */
    private val http = HttpClient(OkHttp) { install(WebSockets) }
    private lateinit var signaling: SignalingClient
    private lateinit var customer: DefaultClientWebSocketSession

    @After fun hangUpSockets() {
        SessionManager(app).clearSession()
        // signaling is only assigned inside ring, so the check avoids reading an uninitialised
        // lateinit.
        if (::signaling.isInitialized) signaling.disconnect()
        http.close()
    }

    @Test
    fun callRingsAndAcceptThenHangUpReachTheCustomer() = runBlocking {
        val ringing = ring()
        assertEquals(IncomingCallActivity::class.java.name, ringing.component?.className)
        assertEquals(listOf("Nadia Karim", "video"), listOf(ringing.getStringExtra("EXTRA_CALLER_NAME"), ringing.getStringExtra("EXTRA_CALL_TYPE")))
        // Robolectric does not run started services by itself, so the started intent is fed to a
        // service built and started here, and that start posts the notification checked next.
        Robolectric.buildService(IncomingCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val note = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("vallerio_calls_channel", note.channelId)
        // The full-screen intent carries the call type through to the ringing screen.
        assertEquals("video", shadowOf(note.fullScreenIntent).savedIntent.getStringExtra("EXTRA_CALL_TYPE"))

        ActivityScenario.launch<IncomingCallActivity>(ringing).use {
            compose.onNodeWithText("Incoming video call").assertExists()
            compose.onNodeWithText("Nadia Karim").assertExists()
            compose.onNodeWithText("Accept").performClick()
        }
        // Accept sends CALL_ACCEPT, stops the ringing service and starts ActiveCallActivity, whose
        // intent is launched next.
        assertEquals("CALL_ACCEPT", nextSignal())
        assertEquals(IncomingCallService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        val active = shadowOf(app).nextStartedActivity
        assertEquals(ActiveCallActivity::class.java.name, active.component?.className)

        // Ending the call from the active screen sends CALL_END to the customer.
        ActivityScenario.launch<ActiveCallActivity>(active).use { compose.onNodeWithText("End call").performClick() }
        assertEquals("CALL_END", nextSignal())
    }

    @Test
    fun rejectReachesTheCustomer() = runBlocking {
        ActivityScenario.launch<IncomingCallActivity>(ring()).use { compose.onNodeWithText("Reject").performClick() }
        assertEquals("CALL_REJECT", nextSignal())
    }

    /** Connects the app's signalling socket, has a customer call, and returns the intent that was started. */
    private suspend fun ring(): Intent {
        // The signalling client comes from a created MainActivity, so the test drives the app's
        // own instance.
        signaling = Robolectric.buildActivity(MainActivity::class.java).create().get().signalingClient
        signaling.connect()
        // A ringing phone is locked (Robolectric's unlocked keyguard fails the activity's null dismiss callback).
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // Replacing http with ws turns the base URL into the relay's websocket address, and https
        // would become wss the same way.
        customer = http.webSocketSession(TestSupport.backend.baseUrl.replace("http", "ws") + "/api/v1/signaling?type=customer&name=Nadia")
        // The relay hands a customer's unanswered signal to every admin: repeat one until the app's socket hears it.
        val heard = CoroutineScope(Dispatchers.IO).async { signaling.events.first { it.type == "PROBE" } }
        // Returns null and sends another probe while none has been heard, and true once the app's
        // socket has received one.
        await { if (heard.isCompleted) true else null.also { customer.send(Frame.Text("""{"type":"PROBE","call_id":"probe"}""")) } }
        // Only now that the app's socket is known to be registered is the real call sent, with the
        // caller name and call type the intent must carry.
        customer.send(Frame.Text("""{"type":"CALL_INITIATE","payload":{"caller_name":"Nadia Karim","call_type":"video"}}"""))
        // Resolves to the first activity the app starts in answer to the call.
        return await { shadowOf(app).nextStartedActivity }
    }

    /** The type of the next signal the customer receives, past its own call's CALL_RINGING. */
    private suspend fun nextSignal(): String = withTimeout(5_000) {
        // Reads the customer's frames from where the last read stopped, so successive calls see
        // signals in order. Only text frames are parsed, and each one's type field is returned.
        customer.incoming.receiveAsFlow().filterIsInstance<Frame.Text>()
            .map { Json.parseToJsonElement(it.readText()).jsonObject["type"]!!.jsonPrimitive.content }
            .first { it != "CALL_RINGING" }
    }
}
