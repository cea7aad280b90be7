/*
 * Shows the in-progress call screen for a call whose id, caller name and type arrive as intent
 * extras. Hanging up sends a CALL_END signal for that id, then closes the activity.
 */
package com.vallerio.admin.feature.calls

import android.os.Bundle
import androidx.activity.compose.setContent
import com.vallerio.admin.ui.theme.VallerioTheme
import com.vallerio.admin.webrtc.SignalingClient
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ActiveCallActivity : Hilt_ActiveCallActivity() {

    /**
     * Hilt fills this during super.onCreate, so it is set before setContent builds the hangup
     * callback.
     */
    @Inject
    lateinit var signalingClient: SignalingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys match the ones IncomingCallActivity puts when it starts this activity; a
        // missing name or type falls back to a default.
        val callId = intent.getStringExtra("EXTRA_CALL_ID") ?: ""
        val callerName = intent.getStringExtra("EXTRA_CALLER_NAME") ?: "Website Customer"
        val callType = intent.getStringExtra("EXTRA_CALL_TYPE") ?: "voice"

        setContent {
            VallerioTheme {
                ActiveCallScreen(
                    customerName = callerName,
                    callType = callType,
                    onHangup = {
                        signalingClient.sendSignal("CALL_END", callId)
                        finish()
                    }
                )
            }
        }
    }
}
