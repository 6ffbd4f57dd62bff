package com.renvavik.maiot_android

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.ble.BleManager
import app.model.ModelRepository
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import androidx.compose.foundation.text.selection.x0
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.blerecorder.BleRecorder

/** The BLE recorder page (R7), opened from MainActivity's home card, against the 0xae20 recorder stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+w400dp-h1000dp")
class BleRecorderTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var home: HomeTest
    private var scenario: ActivityScenario<MainActivity>? = null
    private val adapter get() = (TestSupport.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val downloads get() = File(TestSupport.app.getExternalFilesDir(null), "ble_download")

    private fun text(id: Int) = TestSupport.app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun tap(text: String) = rule.onNodeWithText(text, useUnmergedTree = true).performClick()

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** An account owning one BLE recorder card, its page opened from home (RecorderControlScreen in BLE mode). */
    private fun openPage() {
        BleManager.instance = null
        home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png", "recorder/bleRecorder")
        home.own(code)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        until("the card on home") { shown("T-card-$code") }
        tap("T-card-$code")
        until("the recorder page") { shown(text(R.string.recorder_tab_files)) }
    }

    @After
    fun close() = scenario?.close() ?: Unit

    /** Taps "Connect device" with a far recorder about, waits for the strongest one's service, clock sync and device info, then lists its files. */
    private fun connect(rec: BleRecorder) {
        BleRecorder("AE:20:00:00:00:09", "AE-FAR").install(TestSupport.app, -90)
        rec.install(TestSupport.app, -40)
        tap(text(R.string.ble_recorder_connect_device))
        until("the recorder's service, clock sync and device info") { rec.clock != null && shown("80%") && shown(rec.version) }
        tap(text(R.string.recorder_tab_files))
        until("the file list") { rec.files.keys.all { shown(it) } }
    }

    /** A file downloaded before shows as downloaded (playable) once the recorder lists it. */
    @Test
    fun aFileDownloadedBeforeShowsAsDownloaded() {
        downloads.apply { mkdirs() }.resolve("rec7_1700000000000.wav").writeBytes(ByteArray(44))
        openPage()
        connect(BleRecorder("AE:20:00:00:00:07", "AE-REC").addFile("rec7.opus", BleFixtures.tones(440 to 0.2)))
        assertTrue(shown("\ue63d") && !shown("\ue617"))
    }

    /** With Bluetooth off, "Connect device" asks the system to switch it on; refused, a dialog leads to the settings; granted, the scan starts. */
    @Test
    fun bluetoothOffIsAskedForThenTheScanStarts() {
        openPage()
        var page: Activity? = null
        scenario!!.onActivity { page = it }
        val activity = shadowOf(page!!)
        shadowOf(adapter).setEnabled(false)
        tap(text(R.string.ble_recorder_connect_device))
        rule.waitForIdle()
        var request = activity.nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        until("the refusal dialog") { shown(text(R.string.bluetooth_enable_failed_title)) }
        tap(text(R.string.bluetooth_go_settings))
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, activity.nextStartedActivity.action)
        tap(text(R.string.ble_recorder_connect_device))
        rule.waitForIdle()
        request = activity.nextStartedActivityForResult
        shadowOf(adapter).setEnabled(true)
        activity.receiveResult(request.intent, Activity.RESULT_OK, null)
        until("the scan") { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
    }

    /** Connects the strongest recorder, downloads a file decoded to WAV, plays it in the player dialog and transcribes live. */
    @Test
    fun pageConnectsStrongestRecorderDownloadsWavAndTranscribesLive() {
        BleFixtures.freshSpeech()
        openPage()
        BleFixtures.serveModels(home.phone)
        val rec = BleRecorder("AE:20:00:00:00:01", "AE-REC").addFile("rec1.opus", BleFixtures.tones(440 to 0.6, 0 to 0.2, 660 to 0.4))
        rec.live = BleFixtures.tones(300 to 0.6, 0 to 0.3, 500 to 0.8, 0 to 2.0)
        connect(rec)
        assertTrue(shown("AE-REC"))
        tap("\ue617")
        until("the download") { downloads.listFiles { f -> f.name.startsWith("rec1_") && f.name.endsWith(".wav") }?.isNotEmpty() == true && shown("\ue63d") }
        val wav = downloads.listFiles { f -> f.name.startsWith("rec1_") && f.name.endsWith(".wav") }!!.single().readBytes()
        assertArrayEquals(BleFixtures.decode(rec.files["rec1.opus"]!!), wav.copyOfRange(44, wav.size))
        // A downloaded file's row plays its local copy in the player dialog.
        tap("\ue63d")
        until("the player dialog") { shown("\ue668") }
        tap("\ue668")
        until("the dialog closed") { !shown("\ue668") }
        tap(text(R.string.recorder_tab_recordings))
        rule.onNodeWithContentDescription(text(R.string.icon_ble_recorder_mic), useUnmergedTree = true).performClick()
        val liveText = SemanticsMatcher("live text") { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("([h-n])\\1").containsMatchIn(it.text) || Regex("([a-g])\\1").containsMatchIn(it.text) } == true }
        until("the live transcript") { rule.onAllNodes(liveText, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        tap("■")
        until("the stop") { !shown("■") }
    }

    /** The recorder lost mid-transfer leaves no part file behind. */
    @Test
    fun recorderLostMidTransferDropsThePartFile() {
        openPage()
        val rec = BleRecorder("AE:20:00:00:00:02", "AE-REC").addFile("rec2.opus", BleFixtures.tones(440 to 1.0)).apply { dropAfterFrames = 10 }
        connect(rec)
        tap("\ue617")
        until("the lost link") { shown(text(R.string.ble_recorder_connect_device)) }
        assertTrue(downloads.listFiles { f -> f.name.startsWith("rec2_") }.isNullOrEmpty())
    }
}

/** What the BLE recorder tests share with the BLE test tool's: audio, its OPUS decoding and the streaming model. */
internal object BleFixtures {
    /** 16 kHz PCM: each part is (tone Hz, seconds), 0 Hz being silence. */
    fun tones(vararg parts: Pair<Int, Double>): ShortArray = parts.flatMap { (hz, sec) ->
        List((sec * 16000).toInt()) { i -> if (hz == 0) 0 else (8000 * sin(2 * PI * hz * i / 16000)).toInt().toShort() }
    }.toShortArray()

    /** The frames decoded in order by a fresh decoder, as little-endian PCM bytes. */
    fun decode(frames: List<ByteArray>): ByteArray {
        val d = x0(3).apply { j() }
        val out = java.io.ByteArrayOutputStream()
        for (f in frames) d.f(f)!!.forEach { out.write(it.toInt() and 0xFF); out.write(it.toInt() shr 8 and 0xFF) }
        return out.toByteArray()
    }

    /** The streaming and offline models (the live page runs as a member) on the backend, downloaded and unpacked as the app does. */
    /** Before the app starts: a fresh model repository and no engine loaded (statics outlive each test's app). */
    fun freshSpeech() {
        ModelRepository.instance = null
        SpeechEngineProvider.loadedLanguage = null
    }

    fun serveModels(phone: String) {
        fun zip(code: String, file: String, letters: String) = java.io.ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { z ->
                z.putNextEntry(ZipEntry("$code/tokens.txt"))
                z.write(("<blk> 0\n" + letters.mapIndexed { i, c -> "\u2581$c$c ${i + 1}" }.joinToString("\n")).toByteArray())
                z.putNextEntry(ZipEntry("$code/$file"))
                z.write(ByteArray(64) { it.toByte() })
            }
        }.toByteArray()
        TestSupport.backend.addModel("streaming_zh", "1", zip("streaming_zh", "encoder.int8.onnx", "abcdefg"), false)
        TestSupport.backend.addModel("sensevoice", "1", zip("sensevoice", "model.int8.onnx", "hijklmn"), true)
        runBlocking { com.renvavik.maiot_android.data.manager.DeviceManager.refreshDevices(phone) }
        assertTrue(runBlocking { ModelManager.checkModels(ModelManager.getAvailableModels("zh", true)) }.isSuccess)
        assertNotNull(ModelManager.getModelPath("zh"))
    }
}
