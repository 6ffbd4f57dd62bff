package com.renvavik.maiot_android

import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import app.entity.CacheEntry
import app.entity.KeyValueEntity
import com.renvavik.maiot_android.data.manager.ConfigManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** Home from MainActivity (H1, H2, H4, H5, B2): the account's cards and their images, pull to refresh, typed codes. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val rule = createEmptyComposeRule()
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

        /** A PNG file showing text as a QR code. */
        fun qrImage(text: String): java.io.File {
            val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
            val image = java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
            return java.io.File.createTempFile("qrcode", ".png").also { javax.imageio.ImageIO.write(image, "png", it) }
        }

        /** Runs the main looper until the condition holds (coroutines hop between IO and main). */
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    /** A made device the backend knows, with the card its owner gets. */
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

    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun drawn(tag: String) = rule.onAllNodesWithTag(tag, true).fetchSemanticsNodes().isNotEmpty()
    private fun text(id: Int) = TestSupport.app.getString(id)

    // An expired cache syncs the served cards, each drawing its served image, or the
    // placeholder where that image does not decode; pulling the list down lists a card bound since
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on a device
    fun homeDrawsTheServedCardsAndPullingDownReloadsThem() {
        backend.images["served-$phone.png"] = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        backend.images["broken-$phone.png"] = "not an image".toByteArray()
        val served = productWithIcon("served-$phone.png").also { own(it) }
        val broken = productWithIcon("broken-$phone.png").also { own(it) }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor { drawn("image:card-$served:file") && drawn("image:card-$broken:none") }
            val later = productWithIcon("luyinb.png").also { own(it) }
            rule.onNodeWithTag("card:card-$served").performTouchInput { swipeDown(endY = bottom + 600f) }
            waitFor { shown(text(R.string.home_refresh_success)) && drawn("image:card-$later:res") }
        }
    }

    // A code typed in the add menu binds its device; a malformed, an unknown and another
    // account's code each come back as a message
    @Test
    fun typedCodesBindOrComeBackAsMessages() {
        val code = productWithIcon("luyinb.png")
        val taken = productWithIcon("luyinb.png")
        TestSupport.signIn("13700000000")
        backend.addMachine("13700000000", TestSupport.machine(taken))
        TestSupport.signIn(phone)
        ActivityScenario.launch(MainActivity::class.java).use {
            fun type(typed: String) {
                waitFor { shown(text(R.string.icon_title_add)) }
                rule.onNodeWithText(text(R.string.icon_title_add)).performClick()
                rule.onNodeWithText(text(R.string.home_manual_add)).performClick()
                rule.onNode(hasSetTextAction()).performTextInput(typed)
                rule.onNodeWithText(text(R.string.common_confirm)).performClick()
            }
            type(code.replace("-", ""))
            waitFor { shown(text(R.string.home_bind_success)) && drawn("image:card-$code:res") }
            type("12-34")
            waitFor { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == text(R.string.home_invalid_machine_code_format) }
            type("ZZZZZZ-ZZZZZZ-ZZZZZZ-ZZZZZZ")
            waitFor { shown("ZZZZZZ") && !shown(text(R.string.home_manual_add)) }
            type(taken)
            waitFor { shown("设备已被其他账号绑定") }
        }
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }
}
