package com.renvavik.maiot_android

import android.os.Looper
import app.model.BindState
import app.model.SyncStatus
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.mgdevice.MgDevice

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val service = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")
    private val write = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb")
    private val notify = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb")
    private val code = "AB12CD-EF34GH-IJ56KL-MN78OP"
    private val backend: StubBackend = TestSupport.backend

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
        backend.deviceOwners.remove(code)
        TestSupport.startWithConsent()
        MgDevice("AA:BB:CC:DD:EE:01", "MG-REC", code, service, write, notify).install(TestSupport.app, -50)
    }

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
        val viewModel = AddDeviceViewModel(TestSupport.app)
        viewModel.startSearch()
        waitUntil({ viewModel.uiState.value.syncStatus.let { it != null && it != SyncStatus.SYNCING } }) { viewModel.uiState.value }

        val state = viewModel.uiState.value
        assertEquals(AddStatus.SUCCESS, state.deviceState.status)
        assertEquals(code, state.deviceState.machineCode)
        assertEquals(SyncStatus.SYNCED, state.syncStatus)
        assertEquals(phone, backend.deviceOwners[code])
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }

    @Test
    fun aDeviceBoundToAnotherAccountIsNotAdded() {
        backend.deviceOwners[code] = "13900000799"
        TestSupport.signIn("13900000702")
        val viewModel = AddDeviceViewModel(TestSupport.app)
        viewModel.startSearch()
        waitUntil({ viewModel.uiState.value.searchDone }) { viewModel.uiState.value }

        val state = viewModel.uiState.value
        assertEquals(BindState.BOUND_OTHER, state.devices.single().bindingState)
        assertEquals(AddStatus.IDLE, state.deviceState.status)
        assertEquals("13900000799", backend.deviceOwners[code])
    }

    @Test
    fun automaticOnboardingStopsWhenTheServerHasItSwitchedOff() {
        backend.mgDiscovery.addProperty("enabled", false)
        TestSupport.signIn("13900000705")
        val viewModel = AddDeviceViewModel(TestSupport.app)
        viewModel.startSearch()
        waitUntil({ viewModel.uiState.value.deviceState.status == AddStatus.SEARCH_FAILED }) { viewModel.uiState.value }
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

    private fun connectBySku(phone: String): MachineCodeViewModel {
        TestSupport.signIn(phone)
        val viewModel = MachineCodeViewModel(TestSupport.app)
        viewModel.start("MG-R1")
        waitUntil({ viewModel.state.value.stage == AddStatus.NOTIFY_READY }) { viewModel.state.value }
        viewModel.readMachineCode()
        waitUntil({ viewModel.state.value.stage.name.let { it == "SUCCESS" || it.endsWith("FAILED") } }) { viewModel.state.value }
        return viewModel
    }

    @Test
    fun connectBySkuReadsTheMachineCodeBindsAndSyncs() {
        val state = connectBySku("13900000703").state.value
        assertEquals(AddStatus.SUCCESS, state.stage)
        assertEquals(code, state.machineCode)
        assertEquals("13900000703", backend.deviceOwners[code])
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }

    @Test
    fun connectBySkuIsRefusedForADeviceOfAnotherAccount() {
        backend.deviceOwners[code] = "13900000799"
        val state = connectBySku("13900000704").state.value
        assertEquals(AddStatus.VERIFY_FAILED, state.stage)
        assertEquals("该设备已绑定其他账号", state.message)
        assertEquals("BOUND_TO_OTHER_ACCOUNT", state.errorCode)
    }
}
