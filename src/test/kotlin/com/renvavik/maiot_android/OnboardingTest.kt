package com.renvavik.maiot_android

import android.os.Looper
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.RefreshCatalogLambda
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ActivityScenario
import org.junit.Before
import org.junit.Rule
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renvavik.maiot_android.ui.screens.device.AddDeviceScreen
import com.renvavik.maiot_android.ui.screens.device.AutomaticOnboardingScreen
import com.renvavik.maiot_android.ui.screens.device.DeviceSelectionScreen
import com.renvavik.maiot_android.ui.screens.device.SensorDataScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.backend.StubBackend
import stubs.mgdevice.MgDevice

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val service = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")
    private val write = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb")
    private val notify = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb")
    // A new device for every test, as the backend stand-in is shared.
    val code = "AB12CD-EF34GH-IJ56KL-" + UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
    private val backend: StubBackend = TestSupport.backend

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun text(id: Int) = TestSupport.app.getString(id)
    private fun waitForText(text: String) = waitUntil({ rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }) { text }

    @Before
    fun serveProduct() {
        backend.mgDiscovery = JsonParser.parseString(
            """{"enabled":true,"profile":{"id":"mg_4d_ae00_v1","bluetooth_name":"MG-REC",
               "service_uuid":"$service","write_uuid":"$write","notify_uuid":"$notify"}}"""
        ).asJsonObject
        backend.addSku("MG-R1", JsonParser.parseString(
            """{"name":"MG Recorder","image":"mg.png","connection_type":"ble","bluetooth_name":"MG-REC",
               "native_page":{"android":"recorder/smartRecorder","ios":""},
               "ble_config":{"service_uuid":"$service","write_uuid":"$write","notify_uuid":"$notify","protocol":"0x4D"}}"""
        ).asJsonObject)
        backend.addDevice(code, "MG-R1")
        TestSupport.startWithConsent()
        shadowOf(TestSupport.app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        MgDevice("AA:BB:CC:DD:EE:01", "MG-REC", code, service, write, notify).install(TestSupport.app, -50)
    }

    private fun ownerOf(code: String): String? =
        backend.machines.entries.firstOrNull { e -> e.value.any { it["machine_code"].asString == code } }?.key

    /** Runs the main looper (and its clock) until the condition holds or 60 s of app time pass. */
    private fun waitUntil(condition: () -> Boolean, state: () -> Any? = { null }) {
        repeat(1200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("condition not reached: ${state()}", condition())
    }

    @Test
    fun automaticOnboardingFindsBindsAndSyncsTheDevice() {
        val phone = "13900000701"
        TestSupport.signIn(phone)
        var home = false
        rule.setContent { AutomaticOnboardingScreen(onBack = {}, onNavigateToMachineList = { home = true }) }
        waitForText("完成")
        rule.onNodeWithText(code).assertExists()
        rule.onNodeWithText("完成").performClick()
        assertTrue(home)
        assertEquals(phone, ownerOf(code))
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }

    // O2: home -> + -> automatic onboarding; the system refuses Bluetooth: the page stops at its
    // permission stage, and its retry asks the system again
    @Test
    fun aRefusedBluetoothPermissionOffersTheRetryWhichAsksAgain() {
        val permissions = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        shadowOf(TestSupport.app).denyPermissions(*permissions)
        permissions.forEach { shadowOf(TestSupport.app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        TestSupport.signIn("13900000709")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText(text(R.string.icon_title_add))
            rule.onNodeWithText(text(R.string.icon_title_add)).performClick()
            rule.onNodeWithText(text(R.string.direct_burn_add_device)).performClick()
            waitForText(text(R.string.permission_action_continue))
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            rule.waitForIdle()
            var asked: ShadowActivity.PermissionsRequest? = null
            scenario.onActivity { activity ->
                asked = shadowOf(activity).lastRequestedPermission
                assertEquals(permissions.toList(), asked!!.requestedPermissions.toList())
                // the system's answer: every permission refused
                val refused = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked!!.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked!!.requestCode, Activity.RESULT_OK, refused)
            }
            waitForText("重新查找") // under the stage line 需要蓝牙权限
            rule.onNodeWithText("重新查找").performClick()
            waitForText(text(R.string.permission_action_continue))
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            rule.waitForIdle()
            scenario.onActivity { assertNotSame(asked, shadowOf(it).lastRequestedPermission) }
        }
    }

    @Test
    fun aDeviceBoundToAnotherAccountIsNotAdded() {
        backend.addMachine("13900000799", TestSupport.machine(code))
        TestSupport.signIn("13900000702")
        rule.setContent { AutomaticOnboardingScreen(onBack = {}, onNavigateToMachineList = {}) }
        waitForText("该设备已绑定其他账号")
        rule.onNodeWithText("添加此设备").assertDoesNotExist()
        assertEquals("13900000799", ownerOf(code))
    }

    @Test
    fun automaticOnboardingStopsWhenTheServerHasItSwitchedOff() {
        backend.mgDiscovery.addProperty("enabled", false)
        TestSupport.signIn("13900000705")
        val viewModel = AddDeviceViewModel(TestSupport.app)
        viewModel.startSearch()
        waitUntil({ viewModel.uiState.value.deviceState.status == AddStatus.CONFIG_FAILED }) { viewModel.uiState.value }
        assertEquals("自动添加暂未开放", viewModel.uiState.value.deviceState.message)
        assertTrue(viewModel.uiState.value.devices.isEmpty())
    }

    @Test
    fun catalogShowsTheCachedListThenTheServedOne() = runBlocking {
        val viewModel = MachineCodeViewModel(TestSupport.app)
        RefreshCatalogLambda(viewModel, false).invokeSuspend()
        val served = backend.skuConfigs.keys.toList()
        assertEquals(served, viewModel.state.value.devices.map { it.sku })

        backend.addSku("MG-R2", backend.skuConfigs.getValue("MG-R1").deepCopy().apply { addProperty("name", "MG Recorder 2") })
        RefreshCatalogLambda(viewModel, false).invokeSuspend()
        assertEquals(served, viewModel.state.value.devices.map { it.sku })
        RefreshCatalogLambda(viewModel, true).invokeSuspend()
        assertEquals(served + "MG-R2", viewModel.state.value.devices.map { it.sku })
        assertEquals(false, viewModel.state.value.isStale)
    }

    @Test
    fun catalogListsTheServedProductsAndATapPicksTheSku() {
        var picked: String? = null
        rule.setContent { DeviceSelectionScreen(onBack = {}, onAddDevice = { picked = it }) }
        waitForText("MG Recorder")
        rule.onNodeWithText("MG Recorder").performClick()
        assertEquals("MG-R1", picked)
    }

    @Test
    fun connectBySkuReadsTheMachineCodeBindsAndSyncs() {
        TestSupport.signIn("13900000703")
        var done = false
        rule.setContent { AddDeviceScreen("MG-R1", onBack = {}, onNavigateToAutomaticOnboarding = { done = true }) }
        waitForText("完成")
        rule.onNodeWithText(code).assertExists()
        rule.onNodeWithText("完成").performClick()
        assertTrue(done)
        assertEquals("13900000703", ownerOf(code))
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }

    @Test
    fun connectBySkuIsRefusedForADeviceOfAnotherAccount() {
        backend.addMachine("13900000799", TestSupport.machine(code))
        TestSupport.signIn("13900000704")
        val viewModel = MachineCodeViewModel(TestSupport.app)
        rule.setContent { AddDeviceScreen("MG-R1", onBack = {}, onNavigateToAutomaticOnboarding = {}, viewModel = viewModel) }
        waitForText("设备已被其他账号绑定")
        assertEquals(AddStatus.VERIFY_FAILED, viewModel.state.value.stage)
        assertEquals("BOUND_TO_OTHER_ACCOUNT", viewModel.state.value.errorCode)
    }

    @Test
    fun connectWithoutBluetoothPermissionStopsBeforeTheSearch() {
        shadowOf(TestSupport.app).denyPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        TestSupport.signIn("13900000706")
        val viewModel = MachineCodeViewModel(TestSupport.app)
        rule.setContent { AddDeviceScreen("MG-R1", onBack = {}, onNavigateToAutomaticOnboarding = {}, viewModel = viewModel) }
        waitForText("暂不")
        rule.onNodeWithText("暂不").performClick()
        waitForText("需要蓝牙权限才能连接设备")
        assertEquals(AddStatus.SEARCH_FAILED, viewModel.state.value.stage)
        assertEquals(null, ownerOf(code))
    }

    @Test
    fun sensorDataScreenShowsTheReadings() {
        rule.setContent { SensorDataScreen("温度 25℃") }
        rule.onNodeWithText("温度 25℃").assertExists()
    }
}
