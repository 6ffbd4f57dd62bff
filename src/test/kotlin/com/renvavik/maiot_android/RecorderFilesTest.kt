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
}
