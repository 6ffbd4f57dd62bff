package com.renvavik.maiot_android

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.internal.mlkit_vision_barcode.wd
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.ui.components.rememberBluetoothPrerequisite
import com.renvavik.maiot_android.utils.BluetoothOperation
import legal.LegalDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The start route, the navigation graph and the permission gates, as MainActivity hosts them. */
@RunWith(RobolectricTestRunner::class)
class NavTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun texts(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    // S1/S4: without an account MainActivity opens the login route; the terms link goes through the graph and back
    @Test
    fun mainActivityStartsAtLoginAndOpensTheTermsFromThere() {
        TestSupport.startWithConsent()
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { texts("《用户协议》") }
            rule.onNodeWithText("《用户协议》").performClick()
            HomeTest.waitFor { texts(LegalDocument.TERMS.content("en")) }
            rule.onNodeWithContentDescription("back").performClick()
            HomeTest.waitFor { texts("《用户协议》") }
        }
    }

    // S4/S5: a stored login opens home with the account's cards; stopping flushes the pending usage counts
    @Test
    fun aStoredLoginStartsAtHomeAndStoppingFlushesUsage() {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        home.own(code)
        val backend = TestSupport.backend
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        System.setProperty("maiot.api.base", "http://127.0.0.1:1") // offline: the count stays pending
        UsageManager.addUsage(3, code, "summary")
        Thread.sleep(1500)
        System.setProperty("maiot.api.base", backend.baseUrl())
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            HomeTest.waitFor { rule.onAllNodesWithTag("card:card-$code", true).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(0, backend.usage(home.phone, code, day, "summary"))
            scenario.moveToState(Lifecycle.State.CREATED)
            HomeTest.waitFor { backend.usage(home.phone, code, day, "summary") == 3 }
        }
    }

    // S6: the data-loading route syncs the account, then replaces itself with home
    @Test
    fun dataLoadingRouteSyncsAndGoesHome() {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        home.own(code)
        val nav = graphAt("data_loading")
        HomeTest.waitFor { rule.mainClock.advanceTimeBy(100); nav.currentDestination?.route == "home?tab={tab}" }
        assertEquals(1, nav.currentBackStack.value.count { it.destination.route != null })
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }

    // O2 + camera: add_device asks for the camera behind its disclosure: continue requests it, not now keeps the prompt
    @Test
    fun scanRouteAsksForTheCameraFirst() {
        TestSupport.startWithConsent()
        shadowOf(TestSupport.app).denyPermissions(Manifest.permission.CAMERA)
        graphAt("add_device")
        HomeTest.waitFor { texts("需要相机权限") }
        rule.onNodeWithText("继续").performClick()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        rule.onNodeWithText("授予权限").performClick()
        HomeTest.waitFor { texts("需要相机权限") }
        rule.onNodeWithText("暂不").performClick()
        HomeTest.waitFor { !texts("需要相机权限") && texts("未获得相机权限，无法扫描二维码") }
    }

    // O2: the Bluetooth gate asks to switch Bluetooth on, refuses while it stays off, runs the action once on
    @Test
    fun bluetoothGateWaitsForTheAdapter() {
        TestSupport.startWithConsent()
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (TestSupport.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(false)
        var denied = 0
        var ran = 0
        val scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity { a ->
            activity = a
            a.setContent {
                val gate = rememberBluetoothPrerequisite(BluetoothOperation.CONNECT_ONLY, onDenied = { denied++ })
                TextButton(onClick = { gate.launch { ran++ } }) { Text("connect") }
            }
        }
        rule.onNodeWithText("connect").performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.action)
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null)
        HomeTest.waitFor { denied == 1 }
        shadowOf(adapter).setEnabled(true)
        rule.onNodeWithText("connect").performClick()
        HomeTest.waitFor { ran == 1 }
        assertEquals(1, denied)
    }

    private lateinit var activity: ComponentActivity

    /** The app's navigation host (wd) started at a route, in a plain activity. */
    private fun graphAt(route: String): NavHostController {
        lateinit var nav: NavHostController
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { a ->
            activity = a
            a.setContent { nav = rememberNavController(); wd.a(nav, route, currentComposer, 0) }
        }
        rule.waitForIdle()
        return nav
    }
}
