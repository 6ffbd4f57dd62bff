package com.renvavik.maiot_android

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderControlScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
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
}
