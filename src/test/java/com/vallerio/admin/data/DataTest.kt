/*
 * A base for data-layer tests that gives each subclass the sign-in rule, an ApiClient built lazily
 * over a fresh SessionManager, and a runBlocking wrapper for suspend repository calls. It also
 * builds a client whose backend URL points at a closed local port, and exposes the backend's
 * seeded data through stub.
 */
package com.vallerio.admin.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.SignedInRule
import com.vallerio.admin.TestSupport
import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The data layer as the app builds it (ApiClient over SessionManager), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class DataTest {
    @get:Rule val signedIn = SignedInRule()

    protected val stub get() = TestSupport.backend.data
    protected val api by lazy { newClient() }

    protected fun <T> run(block: suspend () -> T): T = runBlocking { block() }

    protected fun newClient() = ApiClient(SessionManager(ApplicationProvider.getApplicationContext()))

    /** A client pointed at a local port nobody listens on. */
    protected fun unreachableClient(): ApiClient {
        // Binding port 0 lets the OS pick a free port, and closing the socket at once leaves
        // nothing listening there, so connections are refused.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(ApiClient.BACKEND_PROPERTY, "http://127.0.0.1:$port")
        return newClient()
    }
}
