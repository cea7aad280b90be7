/*
 * Turns each start request for an incoming call into an ongoing, high-priority call notification
 * that keeps the service in the foreground. onStartCommand reads the call id, caller name and call
 * type from the extras and copies them into two activity PendingIntents: a full-screen one for the
 * ringing screen and one for the Accept action. onDestroy takes the notification down again.
 */
package com.vallerio.admin.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.vallerio.admin.feature.calls.ActiveCallActivity
import com.vallerio.admin.feature.calls.IncomingCallActivity

class IncomingCallService : Service() {

    /**
     * Returning null refuses binding, so the service is driven only by start requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra falls back to an empty id, a generic caller and voice, so a
        // notification is still posted.
        val callId = intent?.getStringExtra("EXTRA_CALL_ID") ?: ""
        val callerName = intent?.getStringExtra("EXTRA_CALLER_NAME") ?: "Website Visitor"
        val callType = intent?.getStringExtra("EXTRA_CALL_TYPE") ?: "voice"

        // Full-screen intent that shows IncomingCallActivity, e.g. over the lock screen
        val fullScreenIntent = Intent(this, IncomingCallActivity::class.java).apply {
            // NEW_TASK is needed to launch an activity from a service context.
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("EXTRA_CALL_ID", callId)
            putExtra("EXTRA_CALLER_NAME", callerName)
            putExtra("EXTRA_CALL_TYPE", callType)
        }
        // The two PendingIntents need distinct request codes (0 and 1); UPDATE_CURRENT puts this
        // call's extras into an existing one.
        val pendingFullScreenIntent = PendingIntent.getActivity(
            this, 0, fullScreenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Action intent to accept the call directly
        val acceptIntent = Intent(this, ActiveCallActivity::class.java).apply {
            putExtra("EXTRA_CALL_ID", callId)
            putExtra("EXTRA_CALLER_NAME", callerName)
            putExtra("EXTRA_CALL_TYPE", callType)
        }
        val pendingAcceptIntent = PendingIntent.getActivity(
            this, 1, acceptIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // On Android 8 and later this only shows if the channel id exists.
        val notification = NotificationCompat.Builder(this, "vallerio_calls_channel")
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle("Incoming Call from shop.example")
            .setContentText(callerName)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(pendingFullScreenIntent, true)
            .addAction(android.R.drawable.ic_menu_call, "Accept", pendingAcceptIntent)
            .setOngoing(true)
            .build()

        // Id 1001 is shared by every start, so a newer call replaces the previous notification
        // rather than adding one.
        startForeground(1001, notification)
        // If the process is killed, the service is not recreated, so no stale call notification
        // returns.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }
}
