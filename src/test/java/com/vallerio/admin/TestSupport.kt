/*
 * Gives all tests one lazily started stub backend and a polling helper that runs the main looper.
 * It can also store the default admin's session without the login screen. SignedInRule combines a
 * data reset, the backend property and that session for tests that use an activity rule.
 */
package com.vallerio.admin

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.data.model.Admin
import com.vallerio.admin.stubs.BackendStub
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: one backend stand-in per JVM, and the default admin's session. */
object TestSupport {
    /**
     * Started on first access and kept for the JVM's life because TestSupport is an object;
     * starting also sets the backend property once.
     */
    val backend: BackendStub by lazy {
        BackendStub.start().also { System.setProperty(ApiClient.BACKEND_PROPERTY, it.baseUrl) }
    }

    /** Polls get, idling the main looper between tries, until it gives a value (at most 5 s). */
    suspend fun <T : Any> await(get: suspend () -> T?): T = withTimeout(5_000) {
        var value: T?
        while (true) {
            // Idling first lets work already posted to the main looper run before each check.
            shadowOf(Looper.getMainLooper()).idle()
            value = get()
            // The loop leaves only on a non-null value, so the !! below cannot throw; a value that
            // does not arrive ends in withTimeout's cancellation after 5 s.
            if (value != null) break
            delay(50)
        }
        value!!
    }

    /** Stores the default admin's session, as AuthRepository's default-admin path does. */
    fun signIn() {
        val sessionManager = SessionManager(ApplicationProvider.getApplicationContext())
        sessionManager.saveTokens("example_token_admin_2026", "example_refresh_admin_2026")
        sessionManager.saveAdmin(
            Admin(
                id = "00000000-0000-0000-0000-000000000001",
                email = "admin@company.example",
                username = "admin",
                fullName = "Executive Admin",
                role = "super_admin",
                permissions = listOf("all")
            )
        )
    }
}

/** Fresh stand-in data, the app pointed at it, and a signed-in admin; put it before the activity rule. */
class SignedInRule : ExternalResource() {
    override fun before() {
        // Resetting first gives each test the stub's initial data before the session is stored.
        TestSupport.backend.reset()
        System.setProperty(ApiClient.BACKEND_PROPERTY, TestSupport.backend.baseUrl)
        TestSupport.signIn()
    }
}
