/*
 * Covers two pieces driven directly instead of through MainActivity: the LicenseKeyContent
 * composable inside a bare ComponentActivity, where a confirm click hands on the key only while
 * the format flag is set, and SherpaManager streaming recognition over a model served from an
 * asset zip built per test.
 */
package com.renvavik.maiot_android

import android.content.res.AssetManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.k2fsa.sherpa.onnx.ModelParams
import com.k2fsa.sherpa.onnx.SherpaManager
import com.renvavik.maiot_android.ui.components.ai.LicenseKeyContent
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    // The licence-key dialog hands a key on only while its caller's check says the format is right
    @Test
    fun licenceKeyDialogConfirmsOnlyAKeyItsCallerChecked() {
        val confirmed = ArrayList<String>()
        var cancelled = 0
        val formatOk = mutableStateOf(false)
        rule.setContent {
            val text = remember { mutableStateOf("") }
            // The second argument is true only while text is non-empty and formatOk is false, the
            // third is formatOk and the fourth the typed length; formatOk is set by the test
            // itself.
            LicenseKeyContent("Licence", text.value.isNotEmpty() && !formatOk.value, formatOk.value, text.value.length,
                remember { FocusRequester() }, text.value, text, "XXXXXX-XXXXXX-XXXXXX-XXXXXX",
                { cancelled++ }, { confirmed += it }, "Cancel", "OK")
        }
        rule.onNode(hasSetTextAction()).performTextInput("ABC")
        rule.onNodeWithText("\u683c\u5f0f\uff1aXXXXXX-XXXXXX-XXXXXX-XXXXXX\uff083/24\uff09").assertExists()
        // With formatOk false the click must not hand the key on.
        rule.onNodeWithText("OK").performClick()
        assertTrue(confirmed.isEmpty())
        // Writing the state recomposes the dialog; the rule waits for that before the next
        // assertion.
        formatOk.value = true
        rule.onNodeWithText("\u2713 \u683c\u5f0f\u6b63\u786e").assertExists()
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Cancel").performClick()
        // Only the click after formatOk turned true delivered the typed key, and cancel was called
        // once.
        assertEquals(listOf("ABC"), confirmed)
        assertEquals(1, cancelled)
    }

    /** An AssetManager over a zip holding the model files under assets/, as the app's assets would. */
    private fun modelAssets(dir: String): AssetManager {
        val zip = File.createTempFile("model", ".zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("assets/$dir/tokens.txt"))
            out.write("<blk> 0\n\u2581aa 1\n\u2581bb 2\n\u2581cc 3\n".toByteArray())
            out.putNextEntry(ZipEntry("assets/$dir/encoder.int8.onnx"))
            out.write(ByteArray(64))
        }
        // Both the constructor and addAssetPath are reached through reflection, as neither is
        // public API.
        return AssetManager::class.java.getDeclaredConstructor().newInstance().also {
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(it, zip.path)
        }
    }

    // The streaming recogniser wrapper turns speech into text and reports the endpoint after silence
    @Test
    fun sherpaManagerRecognisesAStreamAndFindsItsEndpoint() {
        val manager = SherpaManager.create(modelAssets("zipformer"), ModelParams("zipformer"))
        assertTrue(manager.isInitialized())
        // Before createStream is called, audio gives an empty string.
        assertEquals("", manager.processAudioData(FloatArray(1600), 16000))
        manager.createStream()
        // 8000 samples at the 16000 Hz rate passed below is half a second of a 300 Hz tone at
        // amplitude 0.3.
        val speech = FloatArray(8000) { (0.3 * sin(2 * PI * 300 * it / 16000)).toFloat() }
        val text = manager.processAudioData(speech, 16000)
        assertTrue(text.isNotBlank())
        assertFalse(manager.isEndpoint())
        // 48000 zero samples, three seconds at 16000 Hz, must set the endpoint.
        manager.processAudioData(FloatArray(16000 * 3), 16000)
        assertTrue(manager.isEndpoint())
        manager.release()
        assertFalse(manager.isInitialized())
        // After release createStream returns null.
        assertEquals(null, manager.createStream())
    }
}
