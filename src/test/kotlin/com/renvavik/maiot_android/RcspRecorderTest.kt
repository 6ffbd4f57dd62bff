package com.renvavik.maiot_android

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.bluetooth.tool.handler.RcspDataHandler
import com.jieli.filebrowse.FileBrowseManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import java.io.File
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.StorageVolumeBuilder
import stubs.jlrecorder.JlRecorder

/** The RCSP recorder page (R1-R6, R13), opened from MainActivity's home card, against the JieLi recorder stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+w400dp-h1000dp")
class RcspRecorderTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var home: HomeTest
    private lateinit var code: String
    private lateinit var rec: JlRecorder
    private var scenario: ActivityScenario<MainActivity>? = null
    private val bytes = ByteArray(3000) { (it * 7).toByte() }

    private fun text(id: Int) = TestSupport.app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun until(what: String, check: () -> Boolean) = TestSupport.until(what, 15_000, check)

    private fun tap(text: String) = rule.onNodeWithText(text, useUnmergedTree = true).performClick()

    /**
     * An account owning one RCSP recorder card (its settings schema has one switch) whose recorder
     * is [bound] or not, opened from home; a [findable] recorder's Bluetooth name carries the card's title.
     */
    private fun openPage(bound: Boolean, findable: Boolean = !bound, bluetoothOn: Boolean = true) {
        // The SDK's singletons outlive each test's app.
        for (c in listOf(RCSPController::class.java, RecordOpImpl::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val browse = FileBrowseManager.getInstance()
        for (f in listOf("observers", "cards", "current")) when (val v = browse.javaClass.getDeclaredField(f).apply { isAccessible = true }.get(browse)) {
            is MutableCollection<*> -> v.clear()
            is MutableMap<*, *> -> v.clear()
        }
        home = HomeTest().apply { setUp() }
        code = home.productWithIcon("luyinb.png", "recorder/sppRecorder")
        TestSupport.backend.products[code]!!.add("settings_schema",
            JsonParser.parseString("""[{"":3,"type":"switch","name":"LED","min":0,"max":1,"step":1,"options":[]}]"""))
        home.own(code)
        val name = if (findable) "T-card-$code REC" else "MG-REC"
        rec = JlRecorder("10:20:30:40:50:61", name, "1.2.3.4", code).addFile(0, "RECORD/a.opus", bytes).addFile(0, "RECORD/b.opus", bytes.copyOf(500))
        rec.install(TestSupport.app, -50)
        if (!bluetoothOn) shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        if (bound) SavedDeviceManager.bindDevice(rec.address, name, code) else SavedDeviceManager.unbindDevice(rec.address, code)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        until("the card on home") { shown("T-card-$code") }
        tap("T-card-$code")
        until("the recorder page") { shown(text(R.string.recorder_tab_files)) }
    }

    /** The bound recorder's page, connected, with the SD card's RECORD folder open on the files tab. */
    private fun recordFolder() {
        openPage(bound = true)
        until("the connection") { shown("80% · SD") }
        tap(text(R.string.recorder_tab_files))
        until("the root") { shown("[+] RECORD") }
        tap("[+] RECORD")
        until("the RECORD folder") { shown("a.opus") && shown("b.opus") }
    }

    /** The bound recorder's page, connected, recording tones on the device; returns the card's folder that takes the WAV file. */
    private fun startRecordingOnTheDevice(): File {
        BleFixtures.freshSpeech()
        openPage(bound = true)
        BleFixtures.serveModels(home.phone)
        rec.recordPcm = BleFixtures.tones(300 to 0.6, 0 to 0.3, 500 to 0.8, 0 to 1.0)
        until("the connection") { shown("80% · SD") }
        rule.onNodeWithContentDescription(text(R.string.icon_ble_recorder_mic), useUnmergedTree = true).performClick()
        return File(TestSupport.app.getExternalFilesDir(null), "mgsp_download/card-$code")
    }

    @After
    fun stop() {
        // The link and the SDK stand-in's worker thread would outlive the test.
        if (RCSPController.isInit()) RCSPController.getInstance().let { c -> c.usingDevice?.let(c::disconnectDevice) }
        shadowOf(Looper.getMainLooper()).idle()
        scenario?.close()
        if (!RCSPController.isInit()) return
        val op = RCSPController.getInstance().rcspOp
        (op.javaClass.getDeclaredField("dataHandler").apply { isAccessible = true }.get(op) as RcspDataHandler).release()
    }

    /** The bound recorder connects; the banner shows the card, firmware, battery and the storage the device reports; product manage lists it. */
    @Test
    fun boundRecorderConnectsAndShowsBatteryStorageAndFirmware() {
        openPage(bound = true)
        until("the connection") { shown("80% · SD") }
        assertTrue(shown("T-card-$code · 1.2.3.4"))
        until("the machine-code probe") { shown(TestSupport.app.getString(R.string.rcsp_machine_test_success, code)) }
        // The top bar's menu opens product manage, which lists the recorder bound to the machine code.
        tap("\ue602")
        until("the menu") { shown(text(R.string.recorder_product_manage)) }
        tap(text(R.string.recorder_product_manage))
        until("product manage") { shown(text(R.string.product_manage_bound_devices)) && shown("MG-REC") }
    }

    /** With no recorder bound, "Connect device" looks for the card's recorder, connects it and binds it to the machine code. */
    @Test
    fun unboundRecorderIsFoundConnectedAndBound() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        openPage(bound = false)
        tap(text(R.string.ble_recorder_connect_device))
        until("the connection") { shown("80% · SD") }
        assertTrue(SavedDeviceManager.isMachineCodeBound(rec.address, code))
    }

    /** With Bluetooth off the page asks the system to switch it on; refused, a dialog leads to the settings; switched on, the bound recorder connects. */
    @Test
    fun bluetoothOffIsAskedForThenTheBoundRecorderConnects() {
        openPage(bound = true, bluetoothOn = false)
        var page: Activity? = null
        scenario!!.onActivity { page = it }
        val activity = shadowOf(page!!)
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
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        activity.receiveResult(request.intent, Activity.RESULT_OK, null)
        until("the connection") { shown("80% · SD") }
    }

    /** A device file is read into mgsp_download/<card>/<folder> through a .part file. */
    @Test
    fun deviceFileIsDownloadedThroughAPartFile() {
        recordFolder()
        rule.onAllNodesWithText(text(R.string.ble_recorder_download), useUnmergedTree = true)[0].performClick()
        val file = File(TestSupport.app.getExternalFilesDir(null), "mgsp_download/card-$code/RECORD/a.opus")
        until("the download") { file.exists() }
        assertArrayEquals(bytes, file.readBytes())
        assertFalse(File(file.path + ".part").exists())
    }

    /** A device file is deleted after the confirm; "clear memory" formats the card after its confirm. */
    @Test
    fun deviceFilesAreDeletedOneOrAllAfterTheConfirm() {
        recordFolder()
        rule.onAllNodesWithText("×", useUnmergedTree = true)[0].performClick()
        tap(text(R.string.common_delete))
        until("the delete") { !rec.has("RECORD/a.opus") && !shown("a.opus") }
        tap(text(R.string.ble_recorder_clear_memory))
        until("the format confirm") { shown(text(R.string.ble_recorder_format_confirm)) }
        assertTrue(rec.has("RECORD/b.opus"))
        tap(text(R.string.common_confirm))
        until("the cleared card") { !rec.has("RECORD/b.opus") }
    }

    /** The settings sheet writes the device's settings; the clock was synced on connect. */
    @Test
    fun deviceSettingsAreWrittenAndTheClockSynced() {
        openPage(bound = true)
        until("the connection") { shown("80% · SD") && rec.clock != null }
        tap(text(R.string.ble_recorder_device_settings))
        rule.onNode(isToggleable(), useUnmergedTree = true).performClick()
        tap(text(R.string.common_confirm))
        until("the setting") { rec.settings[3] == 1 }
    }

    /** A device file plays on the recorder; the player's button pauses it. */
    @Test
    fun deviceFileIsPlayedOnTheRecorder() {
        recordFolder()
        rule.onAllNodesWithText(text(R.string.ble_recorder_play), useUnmergedTree = true)[0].performClick()
        until("the playback") { rec.playing && shown("\ue63d") }
        tap("\ue63d")
        until("the pause") { !rec.playing }
    }

    /** The record button records on the device with live text; the take is saved as a recording of the card, which opens its detail page. */
    @Test
    fun recordingOnTheDeviceIsSavedAndOpensItsDetail() {
        val dir = startRecordingOnTheDevice()
        until("the frames") { dir.listFiles { f -> f.name.endsWith(".wav") }?.any { it.length() >= 44 + rec.recordPcm.size * 2 - 640 } == true }
        // The live text: the stand-in recogniser names words by the served model's tokens ("aa", "bb", …).
        val liveText = SemanticsMatcher("live text") { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("([a-g])\\1").containsMatchIn(it.text) } == true }
        until("the live text") { rule.onAllNodes(liveText, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        tap("■")
        until("the saved recording") { RecordingManager.recordingsStateFlow.value.any { it.machineCode == "card-$code" } }
        val saved = RecordingManager.recordingsStateFlow.value.first { it.machineCode == "card-$code" }
        val name = File(saved.audioPath!!).name
        until("the recording's row") { shown(name) }
        tap(name)
        until("the detail page") { shown(saved.usageTime) }
    }

    /** Closing the page while the recorder records still saves the take as a recording of the card. */
    @Test
    fun aTakeLeftByClosingThePageIsSaved() {
        val dir = startRecordingOnTheDevice()
        until("the frames") { dir.listFiles { f -> f.name.endsWith(".wav") }?.any { it.length() > 44 } == true }
        scenario!!.close()
        until("the saved recording") { runBlocking { RecordingManager.recordingDao.loadAllRecordings("card-$code") }.isNotEmpty() }
    }

    /** A file of the attached USB drive is listed on the files tab and copied into the card's folder. */
    @Test
    fun anOtgFileIsListedAndCopied() {
        val drive = File(TestSupport.app.cacheDir, "usb").apply { mkdirs() }
        File(drive, "x.wav").writeBytes(bytes)
        File(drive, ".hidden.wav").writeBytes(bytes)
        File(drive, "empty.mp3").createNewFile()
        shadowOf(TestSupport.app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("usb", drive, "MGKJ drive", Process.myUserHandle(), "mounted").setIsRemovable(true).build())
        openPage(bound = false)
        tap(text(R.string.recorder_tab_files))
        until("the drive") { shown("MGKJ drive") && shown("x.wav") }
        // hidden and empty files are left off the list
        assertFalse(shown(".hidden.wav") || shown("empty.mp3"))
        tap("\ue617")
        val copied = File(TestSupport.app.getExternalFilesDir(null), "mgsp_download/card-$code/x.wav")
        until("the copy") { copied.exists() && copied.length() == bytes.size.toLong() }
        until("the copied file listed") { rule.onAllNodesWithText("x.wav", useUnmergedTree = true).fetchSemanticsNodes().size > 1 }
    }
}
