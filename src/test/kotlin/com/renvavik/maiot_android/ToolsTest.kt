package com.renvavik.maiot_android

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import app.ble.MgBleManager
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.filebrowse.FileBrowseManager
import com.renvavik.maiot_android.ui.screens.profile.BleProtocolTestScreen
import com.renvavik.maiot_android.ui.screens.profile.ProfileDetailScreen
import com.renvavik.maiot_android.ui.screens.profile.FileTransferCommandRunnable
import com.renvavik.maiot_android.ui.screens.profile.SppTestScreen
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleConnectState
import kotlinx.coroutines.flow.update
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.jlrecorder.JlRecorder
import stubs.mgdevice.MgDevice
import stubs.blerecorder.BleRecorder
import app.ble.BleManager
import com.renvavik.maiot_android.ui.screens.profile.BleTestScreen
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun waitUntil(condition: () -> Boolean, state: () -> Any? = { null }) {
        repeat(1500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("condition not reached: ${state()}", condition())
    }

    private fun waitForText(text: String) =
        waitUntil({ rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }) { text }

    /** The MG device on the air, and a fresh shared manager (a static that outlives each test's app). */
    private fun mgDevice(): MgDevice {
        MgBleManager.instance = null
        return MgDevice("AA:BB:CC:DD:4D:47", "MG-FT", "", MgBleManager.serviceUuid, MgBleManager.writeCharUuid, MgBleManager.notifyCharUuid)
    }

    @Test
    fun mgProtocolTestListsAndDownloadsAFile() {
        TestSupport.startWithConsent()
        val audio = ByteArray(1000) { (it * 7).toByte() }
        mgDevice().apply { files["rec-001.opus"] = audio; files["rec-002.opus"] = ByteArray(10) }.install(TestSupport.app, -40)
        val vm = BleFileTransferViewModel(TestSupport.app)
        rule.setContent { BleProtocolTestScreen(onBack = {}, viewModel = vm) }
        rule.onNodeWithText("开始扫描").performClick()
        waitForText("MG-FT")
        rule.onNodeWithText("MG-FT", substring = true).performClick()
        waitForText("MG协议就绪")
        rule.onNodeWithText("获取版本").performClick()
        waitUntil({ vm.logs.any { "收到文本: MG-1.0.0" in it } }) { vm.logs }
        rule.onNodeWithText("获取文件列表").performClick()
        waitForText("rec-002.opus")
        rule.onNodeWithText("rec-001.opus").performClick()
        waitForText("已保存")
        val saved = File(vm.uiStateFlow.value.downloadedFilePath!!)
        assertTrue(saved.name == "rec-001.opus")
        assertArrayEquals(audio, saved.readBytes())
    }

    /** A fresh RCSP SDK (its singleton outlives each test's app) and the recorder on the air. */
    private fun jlRecorder(): JlRecorder {
        RCSPController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RecordOpImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val browse = FileBrowseManager.getInstance()
        for (f in listOf("observers", "cards")) (FileBrowseManager::class.java.getDeclaredField(f).apply { isAccessible = true }.get(browse) as MutableList<*>).clear()
        return JlRecorder("10:20:30:40:50:61", "MG-SPP", "2.0.1", "MC0002")
    }

    @Test
    fun mgspSppTestBrowsesTheSdCardAndDownloadsAFile() {
        TestSupport.startWithConsent()
        val audio = ByteArray(1500) { (it * 3).toByte() }
        jlRecorder().addFile(0, "RECORD/b.opus", audio).install(TestSupport.app, -45)
        val vm = MgspSppViewModel(TestSupport.app)
        rule.setContent { SppTestScreen(onBack = {}, viewModel = vm) }
        rule.onNodeWithText("开始扫描").performClick()
        waitForText("MG-SPP")
        rule.onNodeWithText("MG-SPP", substring = true).performClick()
        waitForText("已连接")
        rule.onNodeWithText("设备信息").performClick()
        waitForText("版本: 2.0.1")
        rule.onNodeWithText("浏览SD卡").performClick()
        waitForText("RECORD")
        rule.onNodeWithText("📁 RECORD").performClick()
        waitForText("b.opus")
        rule.onNodeWithText("📄 b.opus").performClick()
        waitForText("下载完成")
        assertArrayEquals(audio, File(vm.uiState.value.downloadedFilePath!!).readBytes())
    }

    private fun logged(logs: () -> List<String>, text: String) = waitUntil({ logs().any { text in it } }) { logs() }

    @Test
    fun mgFramesAreCutFromTheByteStreamWhateverTheChunks() {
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

    @Test
    fun mgRequestsCarryTheirCrcAndFailuresAreReported() {
        TestSupport.startWithConsent()
        mgDevice().apply { files["a.opus"] = ByteArray(10) }.install(TestSupport.app, -40)
        val vm = BleFileTransferViewModel(TestSupport.app)
        vm.sendCommand(0, byteArrayOf(10))
        logged({ vm.logs }, "ERROR: 未连接")
        FileTransferCommandRunnable(vm, 3).invoke()
        waitUntil({ vm.scannedDevices.isNotEmpty() })
        vm.connect(vm.scannedDevices.first())
        waitUntil({ vm.uiStateFlow.value.isMgServiceReady })
        vm.sendCommand(0, byteArrayOf(10))
        // Sequence 1, CRC-16/XMODEM 0x4C22 of length, command and payload.
        assertArrayEquals(byteArrayOf(0x4D, 1, 0x4C, 0x22, 2, 0, 0, 10), vm.bleManager.writeCharacteristic!!.value)
        vm.startBleFileTransfer(FileInfo(5, 0, "missing.opus"))
        logged({ vm.logs }, "传输失败: 文件不存在")
        assertFalse(vm.uiStateFlow.value.isDownloading)
        FileTransferCommandRunnable(vm, 2).invoke()
        logged({ vm.logs }, "传输被终止")
    }

    @Test
    fun mgspSppCommandsNeedAConnectedDevice() {
        TestSupport.startWithConsent()
        jlRecorder()
        val vm = MgspSppViewModel(TestSupport.app)
        vm.requestDeviceInfo()
        logged({ vm.uiState.value.logs }, "未连接设备")
    }

    @Test
    fun bleTestDownloadsAndDecodesAFileAndTranscribesLive() {
        BleFixtures.freshSpeech()
        TestSupport.startWithConsent()
        TestSupport.signIn("13900000072")
        BleFixtures.serveModels("13900000072")
        BleManager.instance = null
        val rec = BleRecorder("AE:20:00:00:00:11", "AE-TEST").addFile("t1.opus", BleFixtures.tones(300 to 0.5, 0 to 0.1, 900 to 0.3))
        rec.live = BleFixtures.tones(300 to 0.6, 0 to 0.3, 500 to 0.8, 0 to 2.0)
        rec.install(TestSupport.app, -40)
        val vm = BleTestViewModel(TestSupport.app)
        rule.setContent { BleTestScreen(onBack = {}, viewModel = vm) }
        rule.onNodeWithText("扫描").performClick()
        waitForText("AE-TEST")
        rule.onNodeWithText("AE-TEST", substring = true).performClick()
        waitForText("已就绪")
        rule.onNodeWithText("获取版本").performClick()
        waitForText("版本: AE20-1.0.0")
        rule.onNodeWithText("获取文件列表").performClick()
        waitForText("t1.opus")
        rule.onNodeWithText("下载").performClick()
        waitForText("已保存")
        val wav = File(vm.state.value.downloadedFilePath!!).readBytes()
        assertArrayEquals(BleFixtures.decode(rec.files["t1.opus"]!!), wav.copyOfRange(44, wav.size))
        rule.onNodeWithText("开始转写").performClick()
        waitUntil({ vm.state.value.transcribeText.isNotEmpty() || vm.state.value.transcribePartialText.isNotEmpty() }) { vm.state.value.logs }
        rule.onNodeWithText("停止转写").performClick()
        waitForText("开始转写")
    }

    @Test
    fun bleTestReportsTheLinkLostMidDownload() {
        TestSupport.startWithConsent()
        BleManager.instance = null
        BleRecorder("AE:20:00:00:00:12", "AE-LOST").addFile("t2.opus", BleFixtures.tones(440 to 1.0))
            .apply { dropAfterFrames = 10 }.install(TestSupport.app, -40)
        val vm = BleTestViewModel(TestSupport.app)
        rule.setContent { BleTestScreen(onBack = {}, viewModel = vm) }
        rule.onNodeWithText("扫描").performClick()
        waitForText("AE-LOST")
        rule.onNodeWithText("AE-LOST", substring = true).performClick()
        waitForText("已就绪")
        rule.onNodeWithText("获取文件列表").performClick()
        waitForText("t2.opus")
        rule.onNodeWithText("下载").performClick()
        logged({ vm.state.value.logs }, "连接状态变化: 0")
        assertEquals(0, vm.state.value.connectionState)
        assertEquals("0.00 KB/s", vm.state.value.opusRate)
        assertEquals(null, vm.state.value.downloadedFilePath)
    }

    @Test
    fun mgspTestConnectsBrowsesDownloadsAndCountsTheRecordStream() {
        TestSupport.startWithConsent()
        val audio = ByteArray(2500) { (it * 5).toByte() }
        val rec = jlRecorder().addFile(0, "RECORD/c.opus", audio)
        rec.recordPcm = ShortArray(16000) { (8000 * Math.sin(it * 0.05)).toInt().toShort() } // 1 s: 50 frames
        rec.install(TestSupport.app, -45)
        val vm = MgspViewModel(TestSupport.app)
        rule.setContent { ProfileDetailScreen(onBack = {}, viewModel = vm) }
        rule.onNodeWithText("开始扫描").performClick()
        waitForText("10:20:30:40:50:61")
        rule.onNodeWithText("10:20:30:40:50:61").performClick()
        waitForText("版本: 2.0.1")
        rule.onNodeWithText("浏览文件").performClick()
        waitForText("📁 RECORD")
        rule.onNodeWithText("📁 RECORD").performClick()
        waitForText("📄 c.opus")
        rule.onNodeWithText("📄 c.opus").performClick()
        waitForText("已下载")
        assertArrayEquals(audio, File(vm.uiState.value.downloadedFilePath!!).readBytes())
        rule.onNodeWithText("设备录音").performClick()
        waitForText("录音中, OPUS 帧: 50")
        logged({ vm.uiState.value.logs }, "收到 OPUS 帧并解码: 320 采样点")
        rule.onNodeWithText("停止录音").performClick()
        logged({ vm.uiState.value.logs }, "录音结束")
        assertFalse(vm.uiState.value.isRecording)
    }

    // D3: 我的 -> 设置 -> the recorder test row; a folder opened there lists its own rows only.
    @Test
    fun mgspTestFromSettingsShowsOnlyTheOpenedFolderRows() {
        TestSupport.startWithConsent()
        TestSupport.signIn("13800000404")
        val rec = jlRecorder().addFile(0, "MUSIC/m.mp3", ByteArray(10))
        for (name in listOf("a", "b", "c")) rec.addFile(0, "RECORD/$name.opus", ByteArray(10))
        rec.install(TestSupport.app, -45)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(TestSupport.app.getString(R.string.nav_profile))
            rule.onNodeWithText(TestSupport.app.getString(R.string.nav_profile)).performClick()
            rule.onNodeWithText(TestSupport.app.getString(R.string.profile_settings)).performClick()
            rule.onNodeWithText(TestSupport.app.getString(R.string.settings_recorder_test)).performScrollTo().performClick()
            rule.onNodeWithText("开始扫描").performClick()
            waitForText("10:20:30:40:50:61")
            rule.onNodeWithText("10:20:30:40:50:61").performClick()
            waitForText("版本: 2.0.1")
            rule.onNodeWithText("浏览文件").performClick()
            waitForText("📁 MUSIC")
            rule.onNodeWithText("📁 RECORD").performClick()
            waitForText("/SD/RECORD")
            waitForText("📄 a.opus")
            // The folder's rows head the list: none of the root's is left above them.
            rule.onNodeWithText("📁 MUSIC").assertDoesNotExist()
            rule.onNodeWithText("📁 RECORD").assertDoesNotExist()
            waitUntil({ runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText("文件读取完成, 共 3 个", substring = true)) }.isSuccess })
        }
    }

    @Test
    fun mgspOpusStatisticsCountGapsAcrossTheSequenceWrap() {
        TestSupport.startWithConsent()
        jlRecorder()
        val vm = MgspViewModel(TestSupport.app)
        vm.requestDeviceInfo2()
        logged({ vm.uiState.value.logs }, "未连接设备")
        vm.handleOpusDataPacket(byteArrayOf(0x4D, 0x13, 5, 1, 2)) // not recording: dropped
        assertEquals(0, vm.uiState.value.mgspRecordingStats.packetCount)
        vm.mutableUiState.update { it.copy(mgspRecordingState = BleConnectState.RECORDING) }
        for (seq in intArrayOf(253, 254, 1, 2)) vm.handleOpusDataPacket(byteArrayOf(0x4D, 0x13, seq.toByte(), 1, 2, 3))
        vm.handleOpusDataPacket(byteArrayOf(0x4D, 0x13, 3)) // no frame
        val stats = vm.uiState.value.mgspRecordingStats
        assertEquals(listOf(4, 12, 2, 1), listOf(stats.packetCount, stats.totalBytes.toInt(), stats.lostPacketCount, stats.errorCount))
    }
}
