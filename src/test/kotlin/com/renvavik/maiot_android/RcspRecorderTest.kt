package com.renvavik.maiot_android

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderControlScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResponseHandler
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import stubs.jlrecorder.JlRecorder
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import com.jieli.bluetooth.tool.handler.RcspDataHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RcspRecorderTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val phone = "13900000031"
    private val machineCode = "MC-RCSP"

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private val bytes = ByteArray(3000) { (it * 7).toByte() }
    private val rec = JlRecorder("10:20:30:40:50:61", "MG-REC", "1.2.3.4", machineCode)
        .addFile(0, "RECORD/a.opus", bytes).addFile(0, "RECORD/b.opus", bytes.copyOf(500))

    /** Signs in with one RCSP recorder card (its settings schema has one switch) and opens its page. */
    private fun openPage(bound: Boolean = false): RecorderViewModel {
        // The SDK's singletons outlive each test's app.
        for (c in listOf(RCSPController::class.java, RecordOpImpl::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        rec.install(TestSupport.app, -50)
        TestSupport.startWithConsent()
        TestSupport.signIn(phone)
        val card = TestSupport.card("card-rcsp", machineCode, "recorder/jlRecorder")
        card.add("settings_schema", JsonParser.parseString("""[{"":3,"type":"switch","name":"LED","min":0,"max":1,"step":1,"options":[]}]"""))
        TestSupport.backend.addMachine(phone, TestSupport.machine(machineCode))
        TestSupport.backend.addCard(phone, card)
        runBlocking { DeviceManager.refreshDevices(phone) }
        if (bound) SavedDeviceManager.bindDevice(rec.address, rec.name, "card-rcsp") else SavedDeviceManager.unbindDevice(rec.address, "card-rcsp")
        val vm = ViewModelProvider(compose.activity)[RecorderViewModel::class.java]
        compose.setContent {
            RecorderControlScreen("card-rcsp", {}, { }, {}, vm, isBleMode = false)
        }
        return vm
    }

    @Test
    fun recorderPageLoadsTheCardAndTakesStatusReplies() {
        val vm = openPage()
        until("the card") { vm.uiState.value.settingSchema != null }
        assertEquals("LED", vm.uiState.value.settingSchema!!.single().name)
        compose.onNodeWithText("T-card-rcsp").assertExists()
        ResponseHandler(vm, 1).invoke(byteArrayOf(0, 10, 0, 1, 76, 3))
        ResponseHandler(vm, 0).invoke(byteArrayOf(0, 5, 0, 3, 1, 7, 1, 44))
        until("the battery") { vm.uiState.value.batteryLevel == 76 }
        assertEquals(true, vm.uiState.value.isCharging)
        assertEquals(mapOf("3" to "1", "7" to "300"), vm.uiState.value.settingValues)
        compose.onNodeWithText("disconnected · 76%+").assertExists()
    }

    /** Opens the page of a bound recorder and waits for the connection and the SD card's root listing. */
    private fun connected(): RecorderViewModel {
        val vm = openPage(bound = true)
        until("the connection") { vm.uiState.value.connectionState == 2 && vm.sdCard != null }
        vm.onRefresh()
        until("the root") { vm.uiState.value.currentBrowseItems.any { it.name == "RECORD" } }
        vm.onItemSelected(vm.uiState.value.currentBrowseItems.first { it.name == "RECORD" })
        until("the RECORD folder") { vm.uiState.value.currentBrowseItems.size == 2 }
        return vm
    }

    /** The SDK stand-in's worker thread would outlive the test. */
    @After
    fun stopWorker() {
        if (!RCSPController.isInit()) return
        val op = RCSPController.getInstance().rcspOp
        (op.javaClass.getDeclaredField("dataHandler").apply { isAccessible = true }.get(op) as RcspDataHandler).release()
    }

    private fun item(vm: RecorderViewModel, name: String) = vm.uiState.value.currentBrowseItems.first { it.name == name }

    @Test
    fun boundRecorderConnectsAndShowsBatteryAndFirmware() {
        val vm = connected()
        assertEquals(80, vm.uiState.value.batteryLevel)
        assertEquals("1.2.3.4", vm.uiState.value.firmwareVersion)
        compose.onNodeWithText("connected · 80% · 1.2.3.4").assertExists()
        until("the machine-code probe") { vm.uiState.value.rcspMachineCodeTest == TestSupport.app.getString(R.string.rcsp_machine_test_success, machineCode) }
        assertEquals(listOf("a.opus", "b.opus"), vm.uiState.value.currentBrowseItems.map { it.name })
    }

    @Test
    fun deviceFileIsDownloadedThroughAPartFile() {
        val vm = connected()
        vm.onItemUpdated(item(vm, "a.opus"))
        until("the download") { !vm.uiState.value.isDownloading && vm.uiState.value.downloadProgress == 100 }
        val file = File(vm.uiState.value.downloadedFilePath!!)
        assertTrue(file.path.endsWith("mgsp_download/card-rcsp/RECORD/a.opus"))
        assertArrayEquals(bytes, file.readBytes())
        assertFalse(File(file.path + ".part").exists())
        assertEquals(mapOf("RECORD/a.opus" to file.absolutePath), vm.uiState.value.downloadedFilePaths)
    }

    @Test
    fun deviceFilesAreDeletedOneOrAll() {
        val vm = connected()
        vm.onItemRemoved(item(vm, "a.opus"))
        until("the delete") { !rec.has("RECORD/a.opus") && !vm.uiState.value.isDeletingFiles }
        assertEquals(listOf("b.opus"), vm.uiState.value.currentBrowseItems.map { it.name })
        vm.clearAll()
        until("the clear") { !rec.has("RECORD/b.opus") && vm.uiState.value.currentBrowseItems.isEmpty() }
    }

    @Test
    fun deviceSettingsAreWrittenAndTheClockSynced() {
        val vm = connected()
        until("the clock") { rec.clock != null }
        vm.writeSettings(mapOf(3 to 1, 7 to 300))
        until("the settings read back") { vm.uiState.value.settingValues == mapOf("3" to "1", "7" to "300") }
        assertEquals(300, rec.settings[7])
    }

    @Test
    fun deviceFileIsPlayedOnTheRecorder() {
        val vm = connected()
        vm.onItemOpened(item(vm, "a.opus"))
        until("the playback") { rec.playing && vm.uiState.value.isDevicePlaying }
        assertEquals("a.opus", vm.uiState.value.devicePlayingFileName)
        vm.onFinish()
        until("the pause") { !rec.playing && !vm.uiState.value.isDevicePlaying }
    }

    @Test
    fun recordingOnTheDeviceIsDecodedToWavAndSaved() {
        rec.recordPcm = ShortArray(16000) { (Math.sin(it * 0.05) * 8000).toInt().toShort() }
        val vm = connected()
        vm.startRecording()
        until("the recording") { vm.uiState.value.isTranscribing && vm.currentTask != null }
        val path = vm.recordingPath!!
        until("the frames") { File(path).length() >= 44 + 16000 * 2 - 640 }
        vm.stopRecording()
        until("the saved recording") { RecordingManager.recordingsStateFlow.value.any { it.audioPath == path } }
        assertEquals("card-rcsp", RecordingManager.recordingsStateFlow.value.first { it.audioPath == path }.machineCode)
    }

    /** A file of the attached OTG drive is copied into the recorder's folder and listed (CopyOtgFileRoutine). */
    @Test
    fun anOtgFileIsCopiedAndListed() {
        val vm = openPage()
        val source = File(TestSupport.app.cacheDir, "otg/x.wav").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        vm.copyOtgFile(com.renvavik.maiot_android.utils.OtgFileItem("x.wav", false, source, source.length()))
        until("the copy") { "x.wav" in vm.uiState.value.otgCopiedFileNames }
        assertEquals(bytes.size.toLong(), vm.uiState.value.recordings.single { it.name == "x.wav" }.file.length())
    }
}
