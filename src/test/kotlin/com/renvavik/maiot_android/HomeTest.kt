package com.renvavik.maiot_android

import android.os.Looper
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.ConfigManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import app.entity.CacheEntry
import app.entity.KeyValueEntity
import org.json.JSONObject
import com.renvavik.maiot_android.ui.components.dialogs.ErrorState
import com.renvavik.maiot_android.ui.components.dialogs.SuccessState
import com.renvavik.maiot_android.ui.screens.home.HomeResetAction
import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel
import com.renvavik.maiot_android.ui.viewmodel.home.ShowToastRes
import com.renvavik.maiot_android.ui.viewmodel.home.manualCodeBind
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.viewModelScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val backend get() = TestSupport.backend
    private lateinit var phone: String

    @Before
    fun setUp() {
        TestSupport.startWithConsent()
        phone = "1390000" + (1000..9999).random()
        TestSupport.signIn(phone)
        // the stored user record the app reads the phone from (auth's UserInfoSaver writes it on login)
        runBlocking {
            UserDataManager.getUserDao().saveUserData(KeyValueEntity("user_info", JSONObject().put("phoneNumber", phone).toString()))
        }
        // a fresh account on this device: no local cards, the synced-data cache expired
        ConfigManager.lastFetchMillis = 0L
        ConfigManager.fetchIntervalMillis = 0L
        runBlocking {
            ConfigManager.dao.saveServerData(CacheEntry("cache_expires_at", "0", 0))
            DeviceManager.loadDeviceCards(phone)
        }
    }

    companion object {
        var next = (0..90000).random()
        /** A fresh valid machine code (four dashed groups of six). */
        fun code(): String = "M%05d-ABCDEF-123456-XYZ789".format(next++)

        /** Runs the main looper until the condition holds (coroutines hop between IO and main). */
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    /** A made device the backend knows, with the card its owner gets. */
    private fun product(page: String = "recorder/smartRecorder"): String {
        val code = code()
        backend.addProduct(code, TestSupport.card("card-$code", code, page))
        return code
    }

    @Test
    fun homeListsTheServedCardsFromAnExpiredCache() {
        val code = product()
        backend.addMachine(phone, TestSupport.machine(code))
        backend.addCard(phone, backend.products[code]!!)
        val vm = HomeViewModel()
        waitFor { vm.deviceList.value.any { it.cardId == "card-$code" } }
        assertEquals(phone, vm.currentFilter)
        assertEquals(listOf("T-card-$code"), vm.deviceList.value.map { it.displayTitle })
    }

    @Test
    fun refreshReloadsTheCardsAndCountsTheAttempt() {
        val vm = HomeViewModel()
        waitFor { vm.currentFilter == phone && !vm.deviceStatus.value }
        val code = product()
        backend.addMachine(phone, TestSupport.machine(code))
        backend.addCard(phone, backend.products[code]!!)
        HomeResetAction(vm, 1).invoke()
        waitFor { vm.retryCount.value == 1 }
        assertEquals(listOf("card-$code"), vm.deviceList.value.map { it.cardId })
        assertTrue(vm.selectedDevice.value is SuccessState)
        HomeResetAction(vm, 0).invoke()
        assertNull(vm.selectedDevice.value)
    }

    @Test
    fun aTypedCodeIsBoundAndAMalformedOneRefused() = runBlocking {
        val vm = HomeViewModel()
        waitFor { vm.currentFilter == phone }
        val code = product()
        vm.manualCodeBind(code.replace("-", ""))
        assertEquals(SuccessState(R.string.home_bind_success), vm.selectedDevice.value)
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })

        vm.selectedDevice.value = null
        val event = vm.viewModelScope.async { vm.eventFlow.first() }
        waitFor { event.isActive }
        vm.manualCodeBind("12-34")
        waitFor { event.isCompleted }
        assertTrue(event.await() is ShowToastRes)
        assertNull(vm.selectedDevice.value)
    }

    @Test
    fun bindErrorsComeBackAsMessages() = runBlocking {
        val vm = HomeViewModel()
        waitFor { vm.currentFilter == phone }
        vm.manualCodeBind("ZZZZZZ-ZZZZZZ-ZZZZZZ-ZZZZZZ")
        val unknown = vm.selectedDevice.value as ErrorState
        assertTrue(unknown.message!!.contains("ZZZZZZ"))

        val code = product()
        TestSupport.signIn("13700000000")
        backend.addMachine("13700000000", TestSupport.machine(code))
        TestSupport.signIn(phone)
        vm.manualCodeBind(code)
        assertEquals(ErrorState(message = "设备已被其他账号绑定"), vm.selectedDevice.value)
    }
}
