package com.renvavik.maiot_android

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.entity.RecordingEntity
import bluetooth.BluetoothDefaultManager
import bluetooth.DefaultManager2
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.recorderScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import com.renvavik.maiot_android.utils.OtgManager
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderFilesContent
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderControlScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordingItemHandler
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordingActionHandler
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecorderFilesTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val phone = "13900000020"
    private val machineCode = "MC-FILES"
    private val address = "00:11:22:33:44:55"

    /** Signs in with one recorder card; returns a recording of the card saved with an audio file. */
    private fun card(): RecordingEntity {
        TestSupport.startWithConsent()
        TestSupport.signIn(phone)
        TestSupport.backend.addMachine(phone, TestSupport.machine(machineCode))
        TestSupport.backend.addCard(phone, TestSupport.card("card-files", machineCode, "recorder/wifiRecorder"))
        val audio = File(TestSupport.app.filesDir, "rec.wav").apply { writeBytes(ByteArray(64)) }
        val rec = RecordingEntity(
            detailId = "rec-files-1", machineCode = machineCode, usageTime = "2026-12-16 09:30:00",
            content = "会议记录第一段", audioPath = audio.path, recognitionLang = "zh", isMemberRecord = false
        )
        runBlocking {
            DeviceManager.refreshDevices(phone)
            assertTrue(RecordingManager.saveRecording(rec))
        }
        return rec
    }

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** A Bluetooth adapter switched on, with a headset profile, and fresh Bluetooth managers. */
    private fun bluetooth(locationOn: Boolean = true): BluetoothAdapter {
        val app = TestSupport.app
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn)
        location.setLocationEnabled(locationOn)
        SavedDeviceManager.unbindDevice(address, machineCode)
        BluetoothDefaultManager.instance = null
        DefaultManager2.instance = null
        return adapter
    }

    /** R10: the card's recordings are listed; a tap opens one, a long press deletes it with its audio. */
    @Test
    fun recordingHistoryOpensAndDeletes() {
        val rec = card()
        var opened: String? = null
        compose.setContent { RecorderScreen("card-files", onBack = {}, onConnectAP = { opened = it }) }
        until("the recording") { shown("会议记录第一段") }
        compose.onNodeWithText("会议记录第一段").performClick()
        assertEquals(rec.detailId, opened)
        compose.onNodeWithText("会议记录第一段").performTouchInput { longClick() }
        compose.onNodeWithText(TestSupport.app.getString(R.string.common_confirm)).performClick()
        until("the deletion") { shown("暂无录音") }
        assertNull(runBlocking { RecordingManager.recordingDao.loadRecording(rec.detailId) })
        assertFalse(File(rec.audioPath!!).exists())
    }

    /** R11: the product-manage page lists the machine code's bound recorder and unbinds it. */
    @Test
    fun productManageUnbindsRecorder() {
        TestSupport.startWithConsent()
        SavedDeviceManager.bindDevice(address, "REC-ONE", machineCode)
        SavedDeviceManager.bindDevice("66:77:88:99:AA:BB", "OTHER", "MC-OTHER")
        compose.setContent { recorderScreen(machineCode, onNavigateToDetail = {}) }
        until("the bound recorder") { shown("REC-ONE") }
        assertFalse(shown("OTHER"))
        compose.onNodeWithText("解绑").performClick()
        compose.onNodeWithText(TestSupport.app.getString(R.string.common_confirm)).performClick()
        until("the success note") { shown("解绑成功") }
        assertFalse(SavedDeviceManager.isMachineCodeBound(address, machineCode))
        assertTrue(shown("暂无绑定设备"))
    }

    /** R12: the Bluetooth sheet scans, bonds and connects a found recorder and binds it to the card. */
    @Test
    fun bluetoothSheetPairsConnectsAndBinds() {
        card()
        val adapter = bluetooth()
        var smartRecorder: String? = null
        val vm = RecorderBluetoothViewModel(TestSupport.app)
        compose.setContent { RecorderScreen("card-files", onBack = {}, onConnectBT = { smartRecorder = it }, viewModel = vm) }
        until("the card") { shown("T-card-files") }
        compose.onNodeWithText("连接蓝牙").performClick()
        compose.mainClock.advanceTimeBy(500)
        assertTrue(adapter.isDiscovering)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("REC-ONE")
        val app = TestSupport.app
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        until("the found recorder") { vm.stateFlow.value.devices.isNotEmpty() }
        until("its row") { shown("REC-ONE") }
        compose.onNodeWithText("REC-ONE").performClick()
        until("the bond request") { shown("正在连接蓝牙") }
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        until("the headset link") { DefaultManager2.get(app).isConnected(device) }
        app.sendBroadcast(Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED))
        until("the smart-recorder page") { smartRecorder == "card-files" }
        assertTrue(SavedDeviceManager.isMachineCodeBound(address, machineCode))
        assertFalse(adapter.isDiscovering)
    }

    /** The sheet asks for location, then for Bluetooth, and scans once Bluetooth is switched on. */
    @Test
    fun scanWaitsForLocationAndBluetooth() {
        card()
        val adapter = bluetooth(locationOn = false)
        val vm = RecorderBluetoothViewModel(TestSupport.app)
        compose.setContent { RecorderScreen("card-files", onBack = {}, viewModel = vm) }
        until("the card") { shown("T-card-files") }
        compose.onNodeWithText("连接蓝牙").performClick()
        compose.onNodeWithText("请打开定位服务").performClick()
        val activity = shadowOf(compose.activity)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.nextStartedActivityForResult.intent.action)
        assertFalse(adapter.isDiscovering)
        bluetooth()
        shadowOf(adapter).setEnabled(false)
        compose.onNodeWithText("连接蓝牙").performClick()
        compose.onNodeWithText("连接蓝牙").performClick()
        compose.waitForIdle()
        val request = activity.nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertFalse(adapter.isDiscovering)
        shadowOf(adapter).setEnabled(true)
        activity.receiveResult(request.intent, Activity.RESULT_OK, null)
        until("the scan") { adapter.isDiscovering }
    }

    /**
     * R1: with Bluetooth off the RCSP page asks the system to switch it on; refused, a dialog leads to
     * the Bluetooth settings or asks again; switched on, the bound recorder is connected.
     */
    @Test
    fun rcspPageAsksToSwitchBluetoothOn() {
        TestSupport.startWithConsent()
        val adapter = bluetooth()
        shadowOf(adapter).setEnabled(false)
        SavedDeviceManager.bindDevice(address, "REC-ONE", "card-off")
        val vm = RecorderViewModel(TestSupport.app)
        compose.setContent { RecorderControlScreen("card-off", {}, {}, {}, vm, isBleMode = false) }
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        var request = activity.nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertFalse(vm.uiState.value.needBluetoothEnable)
        activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        until("the refusal dialog") { shown(TestSupport.app.getString(R.string.bluetooth_enable_failed_title)) }
        compose.onNodeWithText(TestSupport.app.getString(R.string.bluetooth_go_settings)).performClick()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, activity.nextStartedActivity.action)
        vm.onRefreshDevices()
        compose.waitForIdle()
        request = activity.nextStartedActivityForResult
        shadowOf(adapter).setEnabled(true)
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        until("the connect") { vm.uiState.value.connectionState != 0 }
        SavedDeviceManager.unbindDevice(address, "card-off")
    }

    /** R13: an audio file of the USB drive is copied in 8 KB chunks into mgsp_download/<sub>, which then lists it. */
    @Test
    fun otgFileCopiedIntoDownloads() {
        val app = TestSupport.app
        val drive = File(app.cacheDir, "usb/REC").apply { mkdirs() }
        File(drive, "a.wav").writeBytes(ByteArray(20000) { it.toByte() })
        File(drive, ".hidden.wav").writeBytes(ByteArray(10))
        File(drive, "empty.mp3").createNewFile()
        val otg = OtgManager(app)
        val items = otg.listDir(drive.path)
        assertEquals(listOf("a.wav"), items.map { it.name })
        val dest = File(app.getExternalFilesDir(null), "mgsp_download/sub")
        val progress = mutableListOf<Int>()
        val copied = runBlocking { otg.copyFile(dest, items[0].file) { progress += it } }
        assertEquals(listOf(40, 81, 100), progress)
        assertTrue(File(drive, "a.wav").readBytes().contentEquals(copied!!.readBytes()))
        assertEquals(listOf("a.wav"), otg.listDir(dest.path).map { it.name })
        // An empty source is refused and leaves nothing behind.
        assertNull(runBlocking { otg.copyFile(dest, File(drive, "empty.mp3")) {} })
        assertFalse(File(dest, "empty.mp3").exists())
    }

    /** A bond the recorder refuses ends the attempt, so another device can be tried. */
    @Test
    fun refusedBondEndsConnectAttempt() {
        TestSupport.startWithConsent()
        val adapter = bluetooth()
        val vm = RecorderBluetoothViewModel(TestSupport.app)
        val device = adapter.getRemoteDevice(address)
        vm.connectDevice(BluetoothDevice2(address, "REC-ONE", false))
        assertEquals(address, vm.stateFlow.value.connectingDeviceAddress)
        TestSupport.app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.stateFlow.value.connectingDeviceAddress)
        assertFalse(vm.stateFlow.value.isConnected)
    }

    /** R9: the files tab lists the audio files and folders, opens a folder and goes back, shares and deletes a file. */
    @Test
    fun localFilesBrowseShareDelete() {
        TestSupport.startWithConsent()
        val vm = RecorderViewModel(TestSupport.app)
        val dir = vm.getCurrentDir().apply { mkdirs() }
        File(dir, "a.wav").writeBytes(ByteArray(64))
        File(dir, "notes.txt").writeText("x")
        File(dir, "day1").mkdirs()
        File(dir, "day1/b.mp3").writeBytes(ByteArray(64))
        vm.refreshFileList()
        compose.setContent {
            val context = LocalContext.current
            val tab = remember { mutableStateOf(1) }
            val state by vm.uiState.collectAsState()
            RecorderFilesContent(
                state, null, vm, true, {}, RecordingItemHandler(context, vm, tab, 1),
                RecordingItemHandler(context, vm, tab, 2), RecordingActionHandler(context, vm, tab, 0)
            )
        }
        assertTrue(shown("a.wav") && shown("day1") && !shown("notes.txt"))
        compose.onNodeWithText("day1").performClick()
        until("the folder") { shown("b.mp3") && !shown("a.wav") }
        compose.onNodeWithText("上一级").performClick()
        until("the parent") { shown("a.wav") }
        // The round button opens a file's actions, so does a long press on its row.
        compose.onNodeWithContentDescription(TestSupport.app.getString(R.string.recorder_file_actions)).performClick()
        compose.mainClock.advanceTimeBy(400)
        until("the file's actions") { shown("分享") }
        compose.onNodeWithText("分享").performClick()
        val share = shadowOf(TestSupport.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.renvavik.maiot_android.fileprovider", uri.authority)
        compose.onNodeWithText("a.wav").performTouchInput { longClick() }
        compose.mainClock.advanceTimeBy(400)
        until("the file's actions") { shown("删除") }
        compose.onNodeWithText("删除").performClick()
        until("the deletion") { !shown("a.wav") }
        assertFalse(File(dir, "a.wav").exists())
    }
}
