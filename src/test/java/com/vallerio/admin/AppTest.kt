/*
 * Drives MainActivity under Robolectric against the shared stub backend. It covers the login
 * screen, default and server-backed sign-in, rejected credentials, sign-out from Settings and the
 * orders navigation target. Each test first resets the stub's data and points ApiClient at it.
 * Then it either signs in through the form or stores a session with TestSupport.signIn before
 * launching.
 */
package com.vallerio.admin

import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vallerio.admin.data.api.ApiClient
import com.vallerio.admin.data.api.SessionManager
import com.vallerio.admin.service.AdminOrderNotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start, sign-in and sign-out, and the Orders target, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use fetches the application cast to VallerioApp.
     */
    private val context get() = ApplicationProvider.getApplicationContext<VallerioApp>()

    @Before
    fun pointAtBackend() {
        // Runs before every test so data changed by an earlier test is gone, and the property is
        // set before any activity starts.
        TestSupport.backend.reset()
        System.setProperty(ApiClient.BACKEND_PROPERTY, TestSupport.backend.baseUrl)
    }

    /**
     * With no target the intent carries no NAVIGATE_TO extra at all.
     */
    private fun launch(target: String? = null): ActivityScenario<MainActivity> =
        ActivityScenario.launch(Intent(context, MainActivity::class.java).apply { target?.let { putExtra("NAVIGATE_TO", it) } })

    private fun signIn(user: String, password: String) {
        compose.onNodeWithText("Email").performTextInput(user)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
    }

    /**
     * Requiring selectable tells a tab from plain text with the same label, e.g. the Settings tab
     * from the Settings heading on that screen.
     */
    private fun SemanticsNodeInteractionsProvider.tab(label: String) = onNode(hasText(label) and isSelectable())

    /**
     * waitUntil fails the test if no node with the text appears within five seconds.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startWithoutSessionShowsLogin() {
        launch()
        compose.onNodeWithText("Sign in to the admin console").assertExists()
        // No Settings text at all means the tab bar is absent, not merely unselected.
        compose.onAllNodesWithText("Settings").assertCountEquals(0)
    }

    @Test
    fun defaultAdminSignsInAndSeesTabs() {
        launch()
        signIn("admin", "12345678")
        waitForText("Settings")
        compose.tab("Dashboard").assertIsSelected()
        // Checks the stored session as well as the screen.
        assertEquals("Executive Admin", SessionManager(context).getAdmin()?.fullName)
    }

    @Test
    fun backendAdminSignsInThroughTheServer() {
        launch()
        signIn("ops@company.example", "Ops#2026")
        waitForText("Settings")
        // This name differs from the default admin's, showing that the stored session came from
        // the server's answer.
        assertEquals("Layla Haddad", SessionManager(context).getAdmin()?.fullName)
    }

    @Test
    fun wrongPasswordShowsErrorAndStaysOnLogin() {
        launch()
        signIn("admin", "wrong-password")
        waitForText("Invalid email or password")
        compose.onNodeWithText("Sign in to the admin console").assertExists()
        // A failed sign-in must leave no session behind.
        assertFalse(SessionManager(context).isLoggedIn())
    }

    @Test
    fun blankFieldsAreRefusedByTheServer() {
        launch()
        // Clicks with both fields empty; the expected error is the same one wrong credentials get.
        compose.onNodeWithText("Sign in").performClick()
        waitForText("Invalid email or password")
        assertFalse(SessionManager(context).isLoggedIn())
    }

    @Test
    fun signOutFromSettingsReturnsToLogin() {
        // Stored before launch, so the activity opens straight on the signed-in tabs.
        TestSupport.signIn()
        launch()
        compose.tab("Settings").performClick()
        compose.onNodeWithText("Executive Admin").assertExists()
        compose.onNodeWithText("Sign out").performClick()
        compose.onNodeWithText("Sign in to the admin console").assertExists()
        assertFalse(SessionManager(context).isLoggedIn())
        // The order alerts stop with the session.
        assertEquals(AdminOrderNotificationService::class.java.name, shadowOf(context).nextStoppedService?.component?.className)
    }

    @Test
    fun ordersTargetOpensOrdersTab() {
        TestSupport.signIn()
        // use closes this first scenario once the check is done.
        launch("orders").use { compose.tab("Orders").assertIsSelected() }
        // A notification's tap reaches the running activity as a new intent.
        Robolectric.buildActivity(MainActivity::class.java).setup()
            .newIntent(Intent(context, MainActivity::class.java).putExtra("NAVIGATE_TO", "orders"))
        // Orders must be the selected tab after the new intent, and Dashboard, selected at
        // sign-in, no longer is.
        compose.tab("Orders").assertIsSelected()
        compose.tab("Dashboard").assertIsNotSelected()
    }
}
