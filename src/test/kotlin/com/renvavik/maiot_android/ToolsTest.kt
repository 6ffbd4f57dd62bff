package com.renvavik.maiot_android

import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import app.ble.BleManager
import app.ble.MgBleManager
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.filebrowse.FileBrowseManager
import com.renvavik.maiot_android.ui.screens.profile.BleActionRunner
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleConnectState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.blerecorder.BleRecorder
import stubs.jlrecorder.JlRecorder
import stubs.mgdevice.MgDevice

/** The Bluetooth test tools, each opened from MainActivity: 我的 -> 设置 -> its row. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() = scenario?.close() ?: Unit

    private fun waitUntil(condition: () -> Boolean, state: () -> Any? = { null }) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("condition not reached: ${state()}", condition())
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitForText(text: String) = waitUntil({ shown(text) }) { text }
    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    /** Waits until the page's list (its last lazy one), scrolled, shows a row holding [text] (its log lines are rows too). */
    private fun scrolledTo(text: String, substring: Boolean = true) =
        waitUntil({ runCatching { rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText(text, substring)) }.isSuccess }) { text }

    /** The file whose path the page shows after [label]. */
    private fun shownFile(label: String) = File(rule.onAllNodes(hasText(label, substring = true)).fetchSemanticsNodes().first()
        .config[SemanticsProperties.Text].first().text.substringAfter(label).substringBefore(' '))

    /** Signs in, starts MainActivity and taps 我的 -> 设置 -> the tool's row. */
    private fun openTool(row: Int) {
        TestSupport.signIn(PHONE)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText(TestSupport.app.getString(R.string.nav_profile))
        tap(TestSupport.app.getString(R.string.nav_profile))
        tap(TestSupport.app.getString(R.string.profile_settings))
        rule.onNodeWithText(TestSupport.app.getString(row)).performScrollTo().performClick()
    }

    /** Opens the tool, scans with [scan], taps the row of [device] and waits for [ready]. */
    private fun connectInTool(row: Int, scan: String, device: String, ready: String) {
        openTool(row)
        tap(scan)
        waitForText(device)
        rule.onNodeWithText(device, substring = true).performClick()
        waitForText(ready)
    }

    /** The MG device on the air, and a fresh shared manager (a static that outlives each test's app). */
    private fun mgDevice(): MgDevice {
        MgBleManager.instance = null
        return MgDevice("AA:BB:CC:DD:4D:47", "MG-FT", "", MgBleManager.serviceUuid, MgBleManager.writeCharUuid, MgBleManager.notifyCharUuid)
    }

    /** A fresh RCSP SDK (its singleton outlives each test's app) and the recorder on the air. */
    private fun jlRecorder(): JlRecorder {
        RCSPController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RecordOpImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val browse = FileBrowseManager.getInstance()
        for (f in listOf("observers", "cards")) (FileBrowseManager::class.java.getDeclaredField(f).apply { isAccessible = true }.get(browse) as MutableList<*>).clear()
        return JlRecorder("10:20:30:40:50:61", "MG-SPP", "2.0.1", "MC0002")
    }

    // BLE 协议测试: version and list; a download whose frames span several notifications; a
    // transfer stopped midway; a listed file the device no longer has
    @Test
    fun mgProtocolTestListsDownloadsAndStopsATransfer() {
        TestSupport.startWithConsent()
        val audio = ByteArray(1000) { (it * 7).toByte() }
        val device = mgDevice().apply { files["rec-001.opus"] = audio; files["rec-002.opus"] = ByteArray(10); chunkSize = 600 }
        device.install(TestSupport.app, -40)
        connectInTool(R.string.settings_ble_protocol_test, "开始扫描", "MG-FT", "MG协议就绪")
        tap("获取版本")
        scrolledTo("收到文本: MG-1.0.0")
        tap("获取文件列表")
        scrolledTo("rec-002.opus", false)
        scrolledTo("rec-001.opus", false)
        tap("rec-001.opus")
        waitForText("已保存")
        assertEquals(File(TestSupport.app.getExternalFilesDir(null), "MG_Downloads/rec-001.opus"), shownFile("已保存: "))
        assertArrayEquals(audio, shownFile("已保存: ").readBytes())
        device.pace = 1000
        scrolledTo("rec-002.opus", false)
        tap("rec-002.opus")
        tap("取消下载")
        scrolledTo("传输被终止")
        assertFalse(shown("下载中"))
        device.files.remove("rec-002.opus")
        scrolledTo("rec-002.opus", false)
        tap("rec-002.opus")
        scrolledTo("传输失败: 文件不存在")
        assertFalse(File(TestSupport.app.getExternalFilesDir(null), "MG_Downloads/rec-002.opus").exists())
    }

    // A device sends whole frames; what the parser skips (bytes before the head, a frame too short
    // to carry group and command) no device sends, so it is fed here directly.
    @Test
    fun mgParserSkipsNoiseAndFramesTooShortWhateverTheChunks() {
        TestSupport.startWithConsent()
        val vm = BleFileTransferViewModel(TestSupport.app)
        // 'M', sequence, CRC (not checked on receipt), little-endian length, group, command, content.
        fun frame(group: Int, cmd: Int, vararg c: Int) =
            byteArrayOf(0x4D, 0, 0, 0, (c.size + 2).toByte(), 0, group.toByte(), cmd.toByte()) + ByteArray(c.size) { c[it].toByte() }
        val entry = frame(2, 1, 0, 2, 0, 1, 0, 0, 3, 'a'.code, '.'.code, 'b'.code) // index 2, 65536 bytes, "a.b"
        val tooShort = byteArrayOf(0x4D, 0, 0, 0, 1, 0, 2) // no room for group and command: skipped
        val stream = byteArrayOf(0x00, 0x11) + frame(2, 1, 0, 1, 0) + entry + tooShort + frame(2, 0x12, 1, 0)
        stream.toList().chunked(5).forEach { vm.bleManager.callback!!.onDataReceivedByte(it.toByteArray()) }
        assertEquals(listOf(FileInfo(65536, 2, "a.b")), vm.uiStateFlow.value.fileList)
        assertFalse(vm.uiStateFlow.value.isLoadingFileList)
    }

    // SPP 测试: connect over SPP, device info, browse the SD card, download a file
    @Test
    fun sppTestBrowsesTheSdCardAndDownloadsAFile() {
        TestSupport.startWithConsent()
        val audio = ByteArray(1500) { (it * 3).toByte() }
        jlRecorder().addFile(0, "RECORD/b.opus", audio).install(TestSupport.app, -45)
        connectInTool(R.string.settings_spp_test, "开始扫描", "MG-SPP", "已连接")
        tap("获取设备信息")
        waitForText("版本: 2.0.1")
        tap("获取文件列表")
        scrolledTo("📁 RECORD")
        tap("📁 RECORD")
        scrolledTo("📄 b.opus")
        tap("📄 b.opus")
        waitForText("下载完成")
        assertArrayEquals(audio, shownFile("下载完成: ").readBytes())
    }

    // BLE 测试: version, list, a download decoded to WAV, live transcription
    @Test
    fun bleTestDownloadsAndDecodesAFileAndTranscribesLive() {
        BleFixtures.freshSpeech()
        TestSupport.startWithConsent()
        TestSupport.signIn(PHONE)
        BleFixtures.serveModels(PHONE)
        val rec = bleRecorder("t1.opus", BleFixtures.tones(300 to 0.5, 0 to 0.1, 900 to 0.3))
        rec.live = BleFixtures.tones(300 to 0.6, 0 to 0.3, 500 to 0.8, 0 to 2.0)
        tap("获取版本")
        scrolledTo("版本: AE20-1.0.0")
        tap("文件列表")
        scrolledTo("t1.opus")
        tap("下载")
        waitForText("已保存")
        val wav = shownFile("已保存: ")
        assertTrue(wav.parentFile == File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BleDownloads") && wav.name.startsWith("t1_") && wav.name.endsWith(".wav"))
        assertArrayEquals(BleFixtures.decode(rec.files["t1.opus"]!!), wav.readBytes().let { it.copyOfRange(44, it.size) })
        tap("开始转写")
        val liveText = Regex("([a-n])\\1")
        waitUntil({ rule.onAllNodes(SemanticsMatcher("live text") { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { liveText.containsMatchIn(it.text) } == true }).fetchSemanticsNodes().isNotEmpty() })
        tap("停止转写")
        waitForText("开始转写")
    }

    /** The 0xae20 recorder holding one file, on the air; the BLE 测试 page opened and connected to it. */
    private fun bleRecorder(file: String, pcm: ShortArray): BleRecorder {
        BleManager.instance = null
        val rec = BleRecorder("AE:20:00:00:00:11", "AE-TEST").addFile(file, pcm)
        rec.install(TestSupport.app, -40)
        connectInTool(R.string.settings_ble_test, "扫描", "AE-TEST", "已就绪")
        return rec
    }

    // BLE 测试: the link lost midway through a download cancels it and leaves no part file
    @Test
    fun bleTestReportsTheLinkLostMidDownload() {
        TestSupport.startWithConsent()
        bleRecorder("t2.opus", BleFixtures.tones(440 to 1.0)).dropAfterFrames = 10
        tap("文件列表")
        scrolledTo("t2.opus")
        tap("下载")
        waitForText("未连接")
        scrolledTo("下载已取消")
        assertTrue(File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BleDownloads").listFiles().isNullOrEmpty())
    }

    // 录音笔测试 (D3): browse; a folder opened lists its own rows only; a file downloads; the device
    // records and its OPUS stream is counted and decoded
    @Test
    fun recorderTestBrowsesDownloadsAndCountsTheRecordStream() {
        TestSupport.startWithConsent()
        val audio = ByteArray(2500) { (it * 5).toByte() }
        val rec = jlRecorder().addFile(0, "MUSIC/m.mp3", ByteArray(10))
        for (name in listOf("a", "b")) rec.addFile(0, "RECORD/$name.opus", ByteArray(10))
        rec.addFile(0, "RECORD/c.opus", audio)
        rec.recordPcm = ShortArray(16000) { (8000 * Math.sin(it * 0.05)).toInt().toShort() } // 1 s: 50 frames
        rec.install(TestSupport.app, -45)
        openTool(R.string.settings_recorder_test)
        tap("开始扫描")
        waitForText("10:20:30:40:50:61")
        tap("10:20:30:40:50:61")
        waitForText("版本: 2.0.1")
        tap("浏览文件")
        waitForText("📁 MUSIC")
        tap("📁 RECORD")
        waitForText("/SD/RECORD")
        waitForText("📄 a.opus")
        // The folder's rows head the list: none of the root's is left above them.
        assertFalse(shown("📁 MUSIC") || shown("📁 RECORD"))
        scrolledTo("文件读取完成, 共 3 个")
        scrolledTo("📄 c.opus")
        tap("📄 c.opus")
        waitForText("已下载")
        assertArrayEquals(audio, shownFile("已下载: ").readBytes())
        tap("设备录音")
        waitForText("录音中, OPUS 帧: 50")
        scrolledTo("收到 OPUS 帧并解码: 320 采样点")
        tap("停止录音")
        scrolledTo("录音结束")
        waitForText("设备录音")
    }

    // The MGSP stream's statistics: the page's MGSP recording starts with a command whose bytes are
    // hidden (blank here), so no device answers it and the packets are handed in directly.
    @Test
    fun mgspOpusStatisticsCountGapsAcrossTheSequenceWrap() {
        TestSupport.startWithConsent()
        jlRecorder()
        val vm = MgspViewModel(TestSupport.app)
        vm.handleOpusDataPacket(byteArrayOf(0x4D, 0x13, 5, 1, 2)) // not recording: dropped
        assertEquals(0, vm.uiState.value.mgspRecordingStats.packetCount)
        vm.mutableUiState.update { it.copy(mgspRecordingState = BleConnectState.RECORDING) }
        for (seq in intArrayOf(253, 254, 1, 2)) vm.handleOpusDataPacket(byteArrayOf(0x4D, 0x13, seq.toByte(), 1, 2, 3))
        vm.handleOpusDataPacket(byteArrayOf(0x4D, 0x13, 3)) // no frame
        val stats = vm.uiState.value.mgspRecordingStats
        assertEquals(listOf(4, 12, 2, 1), listOf(stats.packetCount, stats.totalBytes.toInt(), stats.lostPacketCount, stats.errorCount))
    }

    // An MGSP start whose command cannot go out (the recorder is linked over SPP, so there is no
    // GATT) gives back what the start took: the WAV writer is closed and the transcription ends.
    @Test
    fun aFailedMgspStartReleasesTheRecording() {
        TestSupport.startWithConsent()
        TestSupport.signIn(PHONE)
        val device = jlRecorder().install(TestSupport.app, -45)
        val vm = MgspViewModel(TestSupport.app)
        vm.rcspController.bluetoothManager.connect(device, 1)
        waitUntil({ vm.rcspController.usingDevice != null })
        vm.mutableUiState.update { it.copy(isAe05Ready = true) }
        BleActionRunner(vm, BleActionRunner.ACTION_START_MGSP_RECORD).invoke()
        assertEquals(BleConnectState.IDLE, vm.uiState.value.mgspRecordingState)
        waitUntil({ !vm.uiState.value.isTranscribing && vm.wavFileWriter == null && vm.job == null }) { vm.uiState.value }
    }

    private companion object {
        const val PHONE = "13800000404"
    }
}
