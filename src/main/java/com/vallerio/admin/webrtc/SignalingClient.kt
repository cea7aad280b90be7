/*
 * Keeps a WebSocket signaling connection open for the logged-in admin and turns incoming call
 * signals into an incoming-call screen plus a foreground service. connect opens the session and
 * reads frames in a loop on the IO scope, passing each text frame to handleIncomingSignal. That
 * method republishes every decoded message on events. sendSignal writes over the same shared
 * session. disconnect cancels the read loop and closes the session.
 */
package com.vallerio.admin.webrtc

import android.content.Context
import android.content.Intent

import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.feature.calls.IncomingCallActivity
import com.vallerio.admin.service.IncomingCallService

import dagger.hilt.android.qualifiers.ApplicationContext

import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText

import java.net.URLEncoder

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

@Singleton
class SignalingClient @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiClient: ApiClient,
    private val sessionManager: SessionManager
) {
    /**
     * One scope backs the read loop, event emission, sends and closing, so its Job outlives any
     * single connection.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Set by connect and cleared by disconnect; sendSignal writes nothing while it is null.
     */
    private var session: WebSocketSession? = null
    /** The running connection (or its retry); disconnect cancels it. */
    private var connection: Job? = null
    
    private val _events = MutableSharedFlow<SignalMessage>()
    val events = _events.asSharedFlow()

   /**
    * Unknown fields in server messages are skipped rather than failing the decode.
    */
   private val json = Json { ignoreUnknownKeys = true }

    fun connect() {
        // With no stored admin, nothing connects and no retry is scheduled.
        val admin = sessionManager.getAdmin() ?: return
        val peerId = admin.id
        
        connection = scope.launch {
            try {
                val baseUrl = "https://app.example".replace("http://", "ws://").replace("https://", "wss://")
                // Encoding the username keeps spaces or & in it from breaking the query string.
                val encodedName = URLEncoder.encode(admin.username, "UTF-8")
                val wsUrl = "$baseUrl/api/v1/signaling?type=admin&peer_id=$peerId&name=$encodedName"
                session = apiClient.client.webSocketSession(wsUrl)
                
                // The loop also ends once disconnect clears the session.
                while (isActive && session != null) {
                    // receive suspends until a frame arrives; non-text frames are ignored.
                    val incomingFrame = session?.incoming?.receive() ?: break
                    if (incomingFrame is Frame.Text) {
                        val rawText = incomingFrame.readText()
                        handleIncomingSignal(rawText)
                    }
                }
            } catch (e: Exception) {
                // Retry in 5 seconds
                delay(5000)
                // Retry calls connect() again, which re-reads the admin and opens a new session in
                // a new coroutine. It fires on any failure, including a closed incoming channel,
                // but only while still logged in, and not after disconnect (which cancels this).
                if (sessionManager.isLoggedIn()) connect()
            }
        }
    }

    private fun handleIncomingSignal(rawText: String) {
        try {
            val signal = json.decodeFromString<SignalMessage>(rawText)
            
            // Emitting in its own coroutine keeps the read loop from waiting on event collectors.
            scope.launch {
                _events.emit(signal)
            }
            
            // Three type spellings count as an incoming call; every other type is only emitted on
            // events.
            if (signal.type == "INCOMING_CALL" || signal.type == "CALL_INITIATE" || signal.type == "call:incoming") {
                // A top-level call_id wins over payload.call_id. For
                // {"type":"call:incoming","payload":{"call_id":"42"}}, callId is "42", callerName
                // "Web Visitor" and callType "voice".
                val callId = signal.call_id ?: signal.payload?.get("call_id")?.jsonPrimitive?.content ?: ""
                val callerName = signal.payload?.get("caller_name")?.jsonPrimitive?.content ?: "Web Visitor"
                val callType = signal.payload?.get("call_type")?.jsonPrimitive?.content ?: "voice"
                
                val intent = Intent(context, IncomingCallActivity::class.java).apply {
                    // NEW_TASK is required because the start comes from the application context,
                    // not an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("EXTRA_CALL_ID", callId)
                    putExtra("EXTRA_CALLER_NAME", callerName)
                    putExtra("EXTRA_CALL_TYPE", callType)
                }
                context.startActivity(intent)
                
                val serviceIntent = Intent(context, IncomingCallService::class.java).apply {
                    putExtra("EXTRA_CALL_ID", callId)
                    putExtra("EXTRA_CALLER_NAME", callerName)
                    putExtra("EXTRA_CALL_TYPE", callType)
                }
                // Android expects a service started this way to call startForeground soon after.
                context.startForegroundService(serviceIntent)
            }
        } catch (e: Exception) {
            // A malformed message is logged and dropped, and the read loop goes on.
            e.printStackTrace()
        }
    }

    fun sendSignal(type: String, callId: String, payload: JsonObject? = null) {
        scope.launch {
            val msg = SignalMessage(type, callId, payload)
            val text = json.encodeToString(msg)
            session?.send(Frame.Text(text))
        }
    }

    /**
     * Cancelling first stops the retry path before the session is closed.
     */
    fun disconnect() {
        connection?.cancel()
        scope.launch {
            session?.close()
            session = null
        }
    }
}
