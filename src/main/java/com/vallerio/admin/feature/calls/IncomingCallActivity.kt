/*
 * Shows a ringing screen that can appear over the lock screen and turn the display on, then
 * reports the user's choice through the signaling client. Accepting sends CALL_ACCEPT, stops
 * IncomingCallService and passes the same call id, caller name and type to ActiveCallActivity.
 * Rejecting sends CALL_REJECT, stops the service and closes.
 */
package com.vallerio.admin.feature.calls

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import com.vallerio.admin.service.IncomingCallService
import com.vallerio.admin.ui.theme.VallerioTheme
import com.vallerio.admin.webrtc.SignalingClient
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class IncomingCallActivity : Hilt_IncomingCallActivity() {

    @Inject
    lateinit var signalingClient: SignalingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make activity show over lock screen and turn screen on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From API 27 these activity methods take over from the window flags used in the else
            // branch.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            // The null callback means the outcome of the keyguard dismissal is not observed, and
            // the activity does not wait for it.
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            // Before API 27 the same effect comes from window flags; FLAG_KEEP_SCREEN_ON is set
            // only on this branch.
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }

        // The defaults here match ActiveCallActivity's, so the extras forwarded on accept are
        // never null.
        val callId = intent.getStringExtra("EXTRA_CALL_ID") ?: ""
        val callerName = intent.getStringExtra("EXTRA_CALLER_NAME") ?: "Website Customer"
        val callType = intent.getStringExtra("EXTRA_CALL_TYPE") ?: "voice"

        setContent {
            VallerioTheme {
                IncomingCallScreen(
                    callerName = callerName,
                    callType = callType,
                    onAccept = {
                        signalingClient.sendSignal("CALL_ACCEPT", callId)
                        // Stop the incoming call service
                        stopService(Intent(this, IncomingCallService::class.java))
                        
                        // Navigate to ActiveCallActivity
                        val nextIntent = Intent(this, ActiveCallActivity::class.java).apply {
                            // The keys are the ones ActiveCallActivity reads, so its later
                            // CALL_END carries the same call id that was accepted here.
                            putExtra("EXTRA_CALL_ID", callId)
                            putExtra("EXTRA_CALLER_NAME", callerName)
                            putExtra("EXTRA_CALL_TYPE", callType)
                        }
                        startActivity(nextIntent)
                        finish()
                    },
                    onReject = {
                        signalingClient.sendSignal("CALL_REJECT", callId)
                        // Stop the incoming call service
                        stopService(Intent(this, IncomingCallService::class.java))
                        finish()
                    }
                )
            }
        }
    }
}
