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
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.ui.main.HomeContent
import com.google.android.gms.internal.mlkit_common.dc
import com.renvavik.maiot_android.ui.screens.home.HomeAddMenuContent
import com.renvavik.maiot_android.ui.screens.profile.DeviceListScreen
import com.renvavik.maiot_android.ui.screens.profile.dataUpdateCoroutine
import org.robolectric.shadows.ShadowToast
import com.renvavik.maiot_android.ui.components.FrameAnalyzer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import stubs.camera.ImageFileFrames
import org.junit.Before
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val backend get() = TestSupport.backend
    lateinit var phone: String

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
    private fun product(page: String = "recorder/smartRecorder"): String = productWithIcon("luyinb.png", page)

    fun productWithIcon(icon: String, page: String = "recorder/smartRecorder"): String {
        val code = code()
        backend.addProduct(code, TestSupport.card("card-$code", code, page).apply { addProperty("icon", icon) })
        return code
    }

    /** The account already owns the device (bound earlier). */
    fun own(code: String) {
        backend.addMachine(phone, TestSupport.machine(code))
        backend.addCard(phone, backend.products[code]!!)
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

/** The home tab composed as MainScreen composes it: add menu, typed-code dialog, home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = TestSupport.withComponentActivity(compose)

    @Test
    fun cardsShowTheirImagesOpenTheirProductAndATypedCodeBinds() {
        val home = HomeTest().apply { setUp() }
        val remote = home.productWithIcon("remote-${HomeTest.next}.png")
        TestSupport.backend.images["remote-${HomeTest.next - 1}.png"] = pngBytes()
        val bundled = home.productWithIcon("luyinb.png")
        home.own(remote)
        val opened = mutableListOf<String>()
        compose.setContent {
            val menuExpanded = remember { mutableStateOf(false) }
            val dialogVisible = remember { mutableStateOf(false) }
            var typed by remember { mutableStateOf<String?>(null) }
            Column {
                HomeAddMenuContent(0, {}, {}, menuExpanded, dialogVisible)
                dc.a(dialogVisible.value, null, null, null, null, { typed = it; dialogVisible.value = false }, { dialogVisible.value = false })
                HomeContent({}, {}, { opened += it }, null, {}, {}, {}, typed)
            }
        }
        HomeTest.waitFor { compose.onAllNodesWithTag("image:card-$remote:file", true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("T-card-$remote").performClick()
        assertEquals(listOf("card-$remote"), opened)

        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText(TestSupport.app.getString(R.string.home_manual_add)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput(bundled)
        compose.onNodeWithText(TestSupport.app.getString(R.string.common_confirm)).performClick()
        HomeTest.waitFor { compose.onAllNodesWithTag("image:card-$bundled:res", true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun myDevicesListsTheCardsAndStartsAdding() {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        home.own(code)
        runBlocking { DeviceManager.refreshDevices(home.phone) }
        var adding = false
        var opened: String? = null
        compose.setContent { DeviceListScreen({}, { adding = true }, { opened = it }) }
        compose.onNodeWithText(code).assertExists()
        compose.onNodeWithText("T-card-$code").performClick()
        assertEquals("card-$code", opened)
        compose.onNodeWithText(TestSupport.app.getString(R.string.direct_burn_add_device)).performClick()
        assertTrue(adding)
    }

    @Test
    fun refreshMyDataSyncsTheAccountAndReloadsTheCards() = runBlocking {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        home.own(code)
        val updating = mutableStateOf(false)
        dataUpdateCoroutine(TestSupport.app, updating)
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
        assertEquals(TestSupport.app.getString(R.string.settings_data_updated), ShadowToast.getTextOfLatestToast())
        assertEquals(false, updating.value)
    }

    @Test
    fun aQrCodeInACameraFrameBindsTheDevice() {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        val scanned = mutableStateOf<String?>(null)
        compose.setContent { HomeContent({}, {}, {}, scanned.value, {}, {}, {}, null) }
        val processing = mutableStateOf(false)
        val analyzer = FrameAnalyzer(mutableStateOf(false), processing, { scanned.value = it }, mutableStateOf(false),
            CoroutineScope(Dispatchers.Main), mutableStateOf(null))
        analyzer(ImageFileFrames.frame(qrImage(code.replace("-", ""))))
        HomeTest.waitFor { compose.onAllNodesWithTag("card:card-$code", true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(code, scanned.value)
        assertTrue(processing.value)
    }

    @Test
    fun aFrameWithoutAMachineCodeShowsTheError() {
        val shown = mutableStateOf(false)
        val message = mutableStateOf<String?>(null)
        var result: String? = null
        FrameAnalyzer(mutableStateOf(false), mutableStateOf(false), { result = it }, shown, CoroutineScope(Dispatchers.Main), message)
            .invoke(ImageFileFrames.frame(qrImage("https://example.com/not-a-code")))
        HomeTest.waitFor { shown.value }
        assertEquals("非法机器码格式", message.value)
        assertNull(result)
    }

    /** A PNG file showing text as a QR code. */
    private fun qrImage(text: String): java.io.File {
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
        val image = java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return java.io.File.createTempFile("qrcode", ".png").also { javax.imageio.ImageIO.write(image, "png", it) }
    }

    private fun pngBytes(): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }
}
