/*
 * Robolectric tests drive MainActivity from a signed-in home to a Wi-Fi recorder card's page, then
 * check its recordings list, its product-manage page and its Bluetooth pairing sheet. Each test
 * first calls card() to seed the backend with a machine, a card and a stored recording, then
 * openPage() to launch the activity and tap into the page. The Bluetooth tests call bluetooth()
 * before openPage so the shadow adapter, location switches and manager singletons are set for that
 * run. Every wait goes through until(), which lets Compose, broadcasts and main-looper work
 * progress between checks, and @After closes the kept scenario.
 */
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
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.entity.RecordingEntity
import bluetooth.BluetoothDefaultManager
import bluetooth.DefaultManager2
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.io.File

/** The Wi-Fi recorder's page (R10–R12), opened from MainActivity's home card: its recordings, its product-manage page, its Bluetooth sheet. */
@RunWith(RobolectricTestRunner::class)
class RecorderFilesTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The machine code ties the card, the stored recording and the device bindings together; the
     * bind and unbind assertions look it up.
     */
    private val machineCode = "MC-FILES"
    /**
     * The MAC address that the pairing test's remote device uses, and that bluetooth() unbinds
     * first, so a later bound check reflects only this run.
     */
    private val address = "00:11:22:33:44:55"
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * The elvis returns Unit when no activity was launched, so the function keeps a Unit result
     * either way.
     */
    @After
    fun close() = scenario?.close() ?: Unit

    /** Signs in with one recorder card; returns a recording of the card saved with an audio file. */
    private fun card(): RecordingEntity {
        // Only the signed-in account's phone is used, as the owner of the machine and card added
        // below.
        val phone = HomeTest().apply { setUp() }.phone
        TestSupport.backend.addMachine(phone, TestSupport.machine(machineCode))
        TestSupport.backend.addCard(phone, TestSupport.card("card-files", machineCode, "recorder/wifiRecorder"))
        // Sixty-four zero bytes stand in for audio; the deletion test checks that this file goes
        // with its row.
        val audio = File(TestSupport.app.filesDir, "rec.wav").apply { writeBytes(ByteArray(64)) }
        val rec = RecordingEntity(
            detailId = "rec-files-1", machineCode = machineCode, usageTime = "2026-12-16 09:30:00",
            content = "会议记录第一段", audioPath = audio.path, recognitionLang = "zh", isMemberRecord = false
        )
        // The save must report success; otherwise the list stays empty and the first wait times
        // out.
        runBlocking { assertTrue(RecordingManager.saveRecording(rec)) }
        return rec
    }

    /** The card's page, as a tap on its card on home opens it. */
    private fun openPage() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        until("the card") { shown("T-card-files") }
        compose.onNodeWithText("T-card-files").performClick()
        // The Bluetooth entry's text marks the page as composed.
        until("the page") { shown("连接蓝牙") }
    }

    /**
     * Polls for up to 15 s. Each round idles Compose, drains the main looper so posted broadcasts
     * and callbacks run, then sleeps 20 ms. The two-argument check call resolves to Kotlin's
     * standard check, which throws IllegalStateException naming what it waited for.
     */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Matches substrings in the merged tree, so any node whose text contains the argument counts.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** A Bluetooth adapter switched on, with a headset profile, and fresh Bluetooth managers. */
    private fun bluetooth(locationOn: Boolean = true): BluetoothAdapter {
        val app = TestSupport.app
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The sheet only reaches a scan with the adapter on; scanWaitsForLocationAndBluetooth
        // switches it off again to reach the enable prompt.
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        // locationOn sets both providers and the master location switch together; passing false
        // makes the sheet ask for location before scanning.
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn)
        location.setLocationEnabled(locationOn)
        SavedDeviceManager.unbindDevice(address, machineCode)
        // Clearing both singletons means later calls such as DefaultManager2.get create new
        // instances for this test.
        BluetoothDefaultManager.instance = null
        DefaultManager2.instance = null
        return adapter
    }

    /** The card's recordings are listed; a tap opens one's detail page, a long press deletes it with its audio. */
    @Test
    fun recordingHistoryOpensAndDeletes() {
        val rec = card()
        openPage()
        until("the recording") { shown("会议记录第一段") }
        compose.onNodeWithText("会议记录第一段").performClick()
        until("its detail page") { shown(TestSupport.app.getString(R.string.ai_polish)) }
        // Back through the dispatcher returns from the detail page to the card's list.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        until("the list") { shown("会议记录第一段") }
        compose.onNodeWithText("会议记录第一段").performTouchInput { longClick() }
        compose.onNodeWithText(TestSupport.app.getString(R.string.common_confirm)).performClick()
        // The empty-list text shows only after the single recording is gone.
        until("the deletion") { shown("暂无录音") }
        assertNull(runBlocking { RecordingManager.recordingDao.loadRecording(rec.detailId) })
        assertFalse(File(rec.audioPath!!).exists())
    }

    /** The page's product-manage page lists the machine code's bound recorder and unbinds it. */
    @Test
    fun productManageUnbindsRecorder() {
        card()
        SavedDeviceManager.bindDevice(address, "REC-ONE", machineCode)
        // A binding under another machine code, which the page must leave out.
        SavedDeviceManager.bindDevice("66:77:88:99:AA:BB", "OTHER", "MC-OTHER")
        openPage()
        compose.onNodeWithText("产品管理").performClick()
        until("the bound recorder") { shown("REC-ONE") }
        assertFalse(shown("OTHER"))
        compose.onNodeWithText("解绑").performClick()
        compose.onNodeWithText(TestSupport.app.getString(R.string.common_confirm)).performClick()
        until("the success note") { shown("解绑成功") }
        assertFalse(SavedDeviceManager.isMachineCodeBound(address, machineCode))
        assertTrue(shown("暂无绑定设备"))
    }

    /**
     * The Bluetooth sheet scans and bonds a found recorder; a bond it refuses ends the
     * attempt, the next one bonds, connects and binds it to the card, and the smart recorder opens.
     */
    @Test
    fun bluetoothSheetPairsConnectsAndBinds() {
        card()
        val adapter = bluetooth()
        openPage()
        compose.onNodeWithText("连接蓝牙").performClick()
        // Advancing the composition clock lets the sheet's scan start before isDiscovering is
        // checked.
        compose.mainClock.advanceTimeBy(500)
        assertTrue(adapter.isDiscovering)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("REC-ONE")
        val app = TestSupport.app
        // An ACTION_FOUND broadcast delivers the device as a discovery result.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        until("its row") { shown("REC-ONE") }
        fun bond(state: Int) = app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state))
        compose.onNodeWithText("REC-ONE").performClick()
        until("the bond request") { shown("正在连接蓝牙") }
        // A refused bond must end the attempt and leave the row tappable for a retry.
        bond(BluetoothDevice.BOND_NONE)
        until("the refused attempt's end") { !shown("正在连接蓝牙") }
        compose.onNodeWithText("REC-ONE").performClick()
        until("the bond request") { shown("正在连接蓝牙") }
        // The shadow's bond state is set before the broadcast, so a read of the device's bond
        // state agrees with the broadcast.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        bond(BluetoothDevice.BOND_BONDED)
        // The headset-connected broadcast is sent only after the manager reports the device
        // connected.
        until("the headset link") { DefaultManager2.get(app).isConnected(device) }
        app.sendBroadcast(Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED))
        until("the smart-recorder page") { shown("开始录音") }
        assertTrue(SavedDeviceManager.isMachineCodeBound(address, machineCode))
        // Discovery must have stopped by the time the device is connected and bound.
        assertFalse(adapter.isDiscovering)
    }

    /** The sheet asks for location, then for Bluetooth, and scans once Bluetooth is switched on. */
    @Test
    fun scanWaitsForLocationAndBluetooth() {
        card()
        val adapter = bluetooth(locationOn = false)
        openPage()
        compose.onNodeWithText("连接蓝牙").performClick()
        // Tapping the location prompt should open the system location settings for a result,
        // without starting discovery.
        compose.onNodeWithText("请打开定位服务").performClick()
        lateinit var page: Activity
        scenario!!.onActivity { page = it }
        val activity = shadowOf(page)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.nextStartedActivityForResult.intent.action)
        assertFalse(adapter.isDiscovering)
        // Location is switched back on, then the adapter is switched off, so the next attempt
        // stops at the Bluetooth prompt.
        bluetooth()
        shadowOf(adapter).setEnabled(false)
        compose.onNodeWithText("连接蓝牙").performClick()
        compose.onNodeWithText("连接蓝牙").performClick()
        compose.waitForIdle()
        // The newest started-for-result intent must be the enable-Bluetooth request.
        val request = activity.nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertFalse(adapter.isDiscovering)
        shadowOf(adapter).setEnabled(true)
        // An OK result with the adapter now on should resume the scan.
        activity.receiveResult(request.intent, Activity.RESULT_OK, null)
        until("the scan") { adapter.isDiscovering }
    }
}
