/*
 * Runs the app from SplashActivity, outside the suite, and reports where it ends up. A loop lets
 * the main looper and Compose settle and takes the next intent the current activity started. It
 * builds that activity from the intent, and stops when an activity starts nothing more. The final
 * screen's semantic nodes are printed, and the topmost dialog, or else the last root, is saved as
 * a PNG.
 */
package com.renvavik.maiot_android

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (not part of `mvn test`): starts the backend stand-in, launches
 * SplashActivity, follows every activity the app starts by itself, then prints the texts on the
 * screen it reached and writes a screenshot to target/start-screen.png.
 * -Dstart.consent=stored starts with the privacy consent already given.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        println("backend stand-in: " + TestSupport.backend.baseUrl())
        // Consent is stored first only when the property is exactly "stored".
        if (System.getProperty("start.consent") == "stored") TestSupport.startWithConsent()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            // Each round sleeps 100 ms and advances the main looper 300 ms, ten times, so posted
            // work and delays up to about 3 s run before the next check.
            repeat(10) { Thread.sleep(100); ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); rule.waitForIdle() }
            // nextStartedActivity hands back each started intent once; null ends the walk.
            val next = shadowOf(activity).nextStartedActivity ?: break
            println("started: " + next.component?.className)
            // The started intent goes to buildActivity so the new activity sees its extras.
            // Class.forName yields Class<*>, hence the unchecked cast.
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        println("reached: " + activity.javaClass.simpleName)
        // A matcher that accepts every node, on the unmerged tree, also reaches texts that are
        // merged into their parents.
        rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  text: " + it.text) }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  icon: $it") }
        }
        val file = File("target/start-screen.png")
        val dialogs = rule.onAllNodes(isDialog())
        // A dialog has its own root, so the last dialog is what is on top; without one, the last
        // root is captured.
        val shown = if (dialogs.fetchSemanticsNodes().isEmpty()) rule.onAllNodes(isRoot()).onLast() else dialogs.onLast()
        file.outputStream().use { shown.captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}
