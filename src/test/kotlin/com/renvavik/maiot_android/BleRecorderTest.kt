package com.renvavik.maiot_android

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderControlScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import app.ble.BleManager
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin
import androidx.compose.foundation.text.selection.x0
import app.model.ModelRepository
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.fileInfo
import stubs.blerecorder.BleRecorder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleRecorderTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    private val adapter get() = (TestSupport.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Signs in with one BLE recorder card and opens its page (RecorderControlScreen in BLE mode). */
    private fun openPage(): BleRecorderViewModel {
        TestSupport.startWithConsent()
        val phone = "13900000071"
        TestSupport.signIn(phone)
        TestSupport.backend.addMachine(phone, TestSupport.machine("MC-BLE"))
        TestSupport.backend.addCard(phone, TestSupport.card("card-ble", "MC-BLE", "recorder/bleRecorder"))
        runBlocking { DeviceManager.refreshDevices(phone) }
        val vm = ViewModelProvider(compose.activity)[BleRecorderViewModel::class.java]
        compose.setContent { RecorderControlScreen("card-ble", {}, { }, {}, vm, isBleMode = true) }
        return vm
    }

    @Test
    fun blePageLoadsTheCardListsDownloadsAndScans() {
        val dir = File(TestSupport.app.getExternalFilesDir(null), "ble_download").apply { mkdirs() }
        File(dir, "rec7_1700000000000.wav").writeBytes(ByteArray(44))
        val vm = openPage()
        until("the card title") { vm.uiState.value.cardTitle == "T-card-ble" }
        compose.onNodeWithText("T-card-ble").assertExists()
        until("the downloaded files") { "rec7.opus" in vm.uiState.value.downloadedRelativePaths }
        assertEquals(File(dir, "rec7_1700000000000.wav").absolutePath, vm.uiState.value.downloadedFilePaths["rec7.opus"])
        shadowOf(adapter).setEnabled(true)
        vm.startRecording()
        assertTrue(vm.uiState.value.isScanning)
        assertTrue(vm.bleManager.scanCallback in shadowOf(adapter.bluetoothLeScanner).scanCallbacks)
        vm.resetScan()
        assertFalse(vm.uiState.value.isScanning)
    }

    @Test
    fun bluetoothOffAsksOnceThenGuidesWhenRefused() {
        val vm = openPage()
        shadowOf(adapter).setEnabled(false)
        vm.startRecording()
        vm.startRecording()
        assertTrue(vm.uiState.value.requestEnableBluetooth)
        assertFalse(vm.uiState.value.isScanning)
        assertEquals(1, vm.state.value.logs.count { "请求用户开启" in it })
        vm.onSpeakingChanged(false)
        assertTrue(vm.uiState.value.showBluetoothGuideDialog)
    }

    @Test
    fun abandonedDownloadDeletesItsPartFile() {
        val vm = openPage()
        vm.showDetail(BleRecorderFileInfo(0, "rec9.opus", 4000, byteArrayOf(1, 2)))
        val part = File(vm.pendingFilePath!!)
        assertTrue(vm.uiState.value.isDownloading && part.exists() && part.name.startsWith("rec9_"))
        vm.reset()
        assertFalse(part.exists())
        assertFalse(vm.uiState.value.isDownloading)
    }

    /** Scans, lets the page auto-connect the strongest recorder, and waits for its service and clock sync. */
    private fun connected(vm: BleRecorderViewModel, rec: BleRecorder): BleRecorderViewModel {
        BleRecorder("AE:20:00:00:00:09", "AE-FAR").install(TestSupport.app, -90)
        rec.install(TestSupport.app, -40)
        compose.onNodeWithText(TestSupport.app.getString(R.string.ble_recorder_connect_device)).performClick()
        until("the recorder's service") { vm.uiState.value.connectionState == 2 && vm.uiState.value.isReady }
        until("the clock sync and device info") { rec.clock != null && vm.uiState.value.firmwareVersion == rec.version }
        compose.onNodeWithText(TestSupport.app.getString(R.string.ble_recorder_subtab_device)).performClick()
        until("the file list") { vm.uiState.value.fileList.size == rec.files.size && !vm.uiState.value.isLoadingFileList }
        return vm
    }

    @Test
    fun pageAutoConnectsStrongestRecorderDownloadsWavAndTranscribesLive() {
        BleFixtures.freshSpeech()
        BleManager.instance = null
        val page = openPage()
        BleFixtures.serveModels("13900000071")
        val rec = BleRecorder("AE:20:00:00:00:01", "AE-REC").addFile("rec1.opus", BleFixtures.tones(440 to 0.6, 0 to 0.2, 660 to 0.4))
        rec.live = BleFixtures.tones(300 to 0.6, 0 to 0.3, 500 to 0.8, 0 to 2.0)
        val vm = connected(page, rec)
        assertEquals("AE-REC", vm.uiState.value.connectedDeviceName)
        assertEquals(80, vm.uiState.value.batteryLevel)
        compose.onNodeWithText("\ue617").performClick()
        until("the download") { !vm.uiState.value.isDownloading && vm.uiState.value.downloadedFilePath != null }
        val wav = File(vm.uiState.value.downloadedFilePath!!).readBytes()
        assertArrayEquals(BleFixtures.decode(rec.files["rec1.opus"]!!), wav.copyOfRange(44, wav.size))
        assertEquals(vm.uiState.value.downloadedFilePath, vm.uiState.value.downloadedFilePaths["rec1.opus"])
        // A downloaded file's row now plays its local copy.
        compose.onNodeWithText("\ue63d").performClick()
        assertEquals(vm.uiState.value.downloadedFilePath, vm.uiState.value.playingFilePath)
        compose.onNodeWithText("●").performClick()
        until("the live transcript") { vm.uiState.value.transcribeText.isNotEmpty() || vm.uiState.value.transcribePartialText.isNotEmpty() }
        compose.onNodeWithText("■").performClick()
        assertFalse(vm.uiState.value.isTranscribing)
    }

    @Test
    fun recorderLostMidTransferDropsThePartFile() {
        BleManager.instance = null
        val rec = BleRecorder("AE:20:00:00:00:02", "AE-REC").addFile("rec2.opus", BleFixtures.tones(440 to 1.0)).apply { dropAfterFrames = 10 }
        val vm = connected(openPage(), rec)
        vm.showDetail(vm.uiState.value.fileList.single().fileInfo!!)
        val part = File(vm.pendingFilePath!!)
        until("the lost link") { vm.uiState.value.connectionState == 0 }
        assertFalse(vm.uiState.value.isDownloading)
        assertFalse(part.exists())
        assertNotNull(vm.state.value.logs.firstOrNull { "已删除未下载完成的文件" in it })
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
        runBlocking { DeviceManager.refreshDevices(phone) }
        assertTrue(runBlocking { ModelManager.checkModels(ModelManager.getAvailableModels("zh", true)) }.isSuccess)
        assertNotNull(ModelManager.getModelPath("zh"))
    }
}
