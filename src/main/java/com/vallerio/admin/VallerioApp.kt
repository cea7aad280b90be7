/*
 * Application class: after Hilt has injected it, it registers the app's three notification
 * channels so that later notifications can be posted to them.
 */
package com.vallerio.admin

import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class VallerioApp : Hilt_VallerioApp() {

    override fun onCreate() {
        super.onCreate()
        // The services post to these channels: the foreground service's own, new orders and calls.
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel id that already exists does not reset its importance, so repeating
        // this on every start keeps what the user changed.
        manager.createNotificationChannels(
            listOf(
                NotificationChannel("vallerio_service_channel", "Background service", NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("vallerio_orders_channel", "New orders", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel("vallerio_calls_channel", "Incoming calls", NotificationManager.IMPORTANCE_HIGH),
            )
        )
    }
}
