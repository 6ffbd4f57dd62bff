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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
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
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Signs in with one RCSP recorder card (its settings schema has one switch) and opens its page. */
    private fun openPage(): RecorderViewModel {
        TestSupport.startWithConsent()
        TestSupport.signIn(phone)
        val card = TestSupport.card("card-rcsp", machineCode, "recorder/jlRecorder")
        card.add("settings_schema", JsonParser.parseString("""[{"":3,"type":"switch","name":"LED","min":0,"max":1,"step":1,"options":[]}]"""))
        TestSupport.backend.addMachine(phone, TestSupport.machine(machineCode))
        TestSupport.backend.addCard(phone, card)
        runBlocking { DeviceManager.refreshDevices(phone) }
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
}
