/*
 * Two ordered rules do the setup: the outer one points ApiClient at the stub backend before the
 * inner compose rule launches the activity. The single test then calls show once or twice, turning
 * the current screen into printed text and an image file.
 */
package com.vallerio.admin

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasAnyAncestor
import com.vallerio.admin.data.api.ApiClient
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (README): the backend stand-in, the real MainActivity pointed at it, the texts
 * on its screen printed and a screenshot saved as target/screen-start.png. With -Dstart.user and
 * -Dstart.password it signs in through the login screen and saves target/screen-signed-in.png too.
 * Run: mvn -q test -Dtest=StartApp (not part of the test run: the name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Order 0 makes this the outer rule, so its before runs ahead of the compose rule's activity
     * launch.
     */
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() {
            System.setProperty(ApiClient.BACKEND_PROPERTY, TestSupport.backend.baseUrl)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        show("start")
        // Without start.user the run ends after the first screen.
        val user = System.getProperty("start.user") ?: return
        compose.onNodeWithText("Email").performTextInput(user)
        // A missing start.password becomes an empty password.
        compose.onNodeWithText("Password").performTextInput(System.getProperty("start.password", ""))
        compose.onNodeWithText("Sign in").performClick()
        // The dashboard's figures, not its loading spinner.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("TOTAL CLIENTS").fetchSemanticsNodes().isNotEmpty() }
        show("signed-in")
    }

    private fun show(name: String) {
        compose.waitForIdle()
        // Walks every node below the root in the unmerged tree, so texts inside merged buttons and
        // fields are still listed; plain and editable text are both collected and blank strings
        // dropped.
        val texts = compose.onAllNodes(hasAnyAncestor(isRoot()), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    node.config.getOrNull(SemanticsProperties.EditableText).let { listOfNotNull(it?.text) }
            }.filter { it.isNotBlank() }
        // Prints a line like "== screen (start): A | B | C", the form StartAppTest searches for.
        println("== screen ($name): " + texts.joinToString(" | "))
        val view = compose.activity.window.decorView
        // The decor view is drawn into a bitmap of its own size; native graphics mode is what
        // makes the drawing produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and an earlier file of the same name is
        // overwritten.
        val file = File("target/screen-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }
}
