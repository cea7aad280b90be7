/*
 * Single activity that hosts the Compose UI; Hilt fills its session, signaling and API fields
 * before onCreate. The NAVIGATE_TO extra of the starting intent, or of any later one, is kept in
 * Compose state and passed to the content.
 */
package com.vallerio.admin

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.ui.theme.VallerioTheme
import com.vallerio.admin.webrtc.SignalingClient
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var signalingClient: SignalingClient

    @Inject
    lateinit var apiClient: ApiClient

    // The tab a notification asks for ("orders"), from the launch intent or a later one.
    private var navigateTarget by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateTarget = intent?.getStringExtra("NAVIGATE_TO") ?: ""
        setContent {
            VallerioTheme {
                MainActivityContent(this, navigateTarget)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this newest intent instead of the launch
        // intent.
        setIntent(intent)
        // Assigning the state recomposes the content with the new target; a missing extra resets
        // it to blank.
        navigateTarget = intent.getStringExtra("NAVIGATE_TO") ?: ""
    }
}
