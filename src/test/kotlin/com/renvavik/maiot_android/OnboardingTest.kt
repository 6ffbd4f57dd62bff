/*
 * Tests automatic onboarding from home's + menu against the shared backend and a simulated MG
 * Bluetooth device. serveProduct, run before each test, serves a discovery profile and a SKU with
 * the UUIDs the device uses, registers this instance's random code, starts the app with consent,
 * grants Bluetooth and installs the device; tests then sign in, open onboarding with the
 * onboarding helper and wait with waitUntil. Permission and Bluetooth prompts are answered by
 * dispatching results to the activity through Robolectric shadows. Outcomes are checked on screen,
 * in the backend's machines through ownerOf, and in DeviceManager.cards.
 */
package com.renvavik.maiot_android

import android.os.Looper
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.DeviceManager
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.test.core.app.ActivityScenario
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.backend.StubBackend
import stubs.mgdevice.MgDevice

/** Device onboarding as home's + menu opens it from MainActivity (B3, O2). */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * The same three UUIDs go to the discovery profile, the SKU's ble_config and the installed
     * MgDevice.
     */
    private val service = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")
    private val write = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb")
    private val notify = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb")
    // A new device for every test, as the backend stand-in is shared.
    val code = "AB12CD-EF34GH-IJ56KL-" + UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
    private val backend: StubBackend = TestSupport.backend

    @get:Rule
    val rule = createEmptyComposeRule()

    private fun text(id: Int) = TestSupport.app.getString(id)
    /**
     * Fails with the awaited text in its message when it never appears.
     */
    private fun waitForText(text: String) = waitUntil({ rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }) { text }

    @Before
    fun serveProduct() {
        // enabled lets the search run; the profile's bluetooth_name is the name the installed
        // device is given below.
        backend.mgDiscovery = JsonParser.parseString(
            """{"enabled":true,"profile":{"id":"mg_4d_ae00_v1","bluetooth_name":"MG-REC",
               "service_uuid":"$service","write_uuid":"$write","notify_uuid":"$notify"}}"""
        ).asJsonObject
        // SKU MG-R1 uses BLE and names recorder/smartRecorder as its Android page; addDevice ties
        // this test's code to it.
        backend.addSku("MG-R1", JsonParser.parseString(
            """{"name":"MG Recorder","image":"mg.png","connection_type":"ble","bluetooth_name":"MG-REC",
               "native_page":{"android":"recorder/smartRecorder","ios":""},
               "ble_config":{"service_uuid":"$service","write_uuid":"$write","notify_uuid":"$notify","protocol":"0x4D"}}"""
        ).asJsonObject)
        backend.addDevice(code, "MG-R1")
        TestSupport.startWithConsent()
        // Granted by default; tests of refusal deny them again in their own body, which runs after
        // this.
        shadowOf(TestSupport.app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        MgDevice("AA:BB:CC:DD:EE:01", "MG-REC", code, service, write, notify).install(TestSupport.app, -50)
    }

    /**
     * The phone whose machine list holds this machine_code, or null when no account has it.
     */
    private fun ownerOf(code: String): String? =
        backend.machines.entries.firstOrNull { e -> e.value.any { it["machine_code"].asString == code } }?.key

    /** Runs the main looper (and its clock) until the condition holds or 60 s of app time pass. */
    private fun waitUntil(condition: () -> Boolean, state: () -> Any? = { null }) {
        // 1200 rounds of 50 ms is 60 s on the main looper's clock; the condition is checked once
        // more in the assertion, whose message carries state().
        repeat(1200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("condition not reached: ${state()}", condition())
    }

    /** Signs in, starts MainActivity and opens automatic onboarding from home's + menu. */
    private fun onboarding(phone: String): ActivityScenario<MainActivity> {
        TestSupport.signIn(phone)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText(text(R.string.icon_title_add))
        rule.onNodeWithText(text(R.string.icon_title_add)).performClick()
        rule.onNodeWithText(text(R.string.direct_burn_add_device)).performClick()
        return scenario
    }

    // The search finds the device, reads its code, binds it to the account and syncs its card; done goes home
    @Test
    fun automaticOnboardingFindsBindsAndSyncsTheDevice() {
        // use closes the activity before the backend and card assertions below run.
        onboarding("13900000701").use {
            // The literal text marks the finished stage, where the device's code must be shown.
            waitForText("完成")
            rule.onNodeWithText(code).assertExists()
            rule.onNodeWithText("完成").performClick()
            // Waits until the onboarding page's literal title is gone, then home's add entry must
            // be back.
            waitUntil({ rule.onAllNodes(hasText("自动添加设备")).fetchSemanticsNodes().isEmpty() })
            rule.onNodeWithText(text(R.string.icon_title_add)).assertExists()
        }
        assertEquals("13900000701", ownerOf(code))
        // The account ends with exactly one card, card- plus the code.
        assertEquals(listOf("card-$code"), DeviceManager.cards.value.map { it.cardId })
    }

    // Home -> + -> automatic onboarding; the system refuses Bluetooth: the page stops at its
    // permission stage, and its retry asks the system again; granted then, with Bluetooth off and its
    // enable prompt refused, the page stops at its Bluetooth-off stage, with the retry
    @Test
    fun aRefusedBluetoothPermissionOffersTheRetryWhichAsksAgain() {
        val permissions = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        shadowOf(TestSupport.app).denyPermissions(*permissions)
        // Refused with a rationale flag set, so the page shows its retryable permission stage; the
        // settings test leaves the flag off and gets the settings action.
        permissions.forEach { shadowOf(TestSupport.app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        onboarding("13900000709").use { scenario ->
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
                // Dispatched under the same key grantAsked uses, with every result denied.
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked!!.requestCode, Activity.RESULT_OK, refused)
            }
            // The page's literal permission-stage text, with its retry button clicked next.
            waitForText("需要蓝牙权限")
            rule.onNodeWithText("重新查找").performClick()
            waitForText(text(R.string.permission_action_continue))
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            rule.waitForIdle()
            // Bluetooth goes off before the grant is dispatched, so the step after the grant meets
            // a disabled adapter.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
            scenario.onActivity { activity ->
                val again = shadowOf(activity).lastRequestedPermission
                // The retry must have issued a new request instead of leaving the first one.
                assertNotSame(asked, again)
                shadowOf(TestSupport.app).grantPermissions(*permissions)
                val granted = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", again.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", again.requestCode, Activity.RESULT_OK, granted)
            }
            rule.waitForIdle()
            scenario.onActivity { activity ->
                val prompt = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.action)
                // RESULT_CANCELED answers the prompt as a refusal to turn Bluetooth on.
                shadowOf(activity).receiveResult(prompt, Activity.RESULT_CANCELED, null)
            }
            waitForText("请开启蓝牙")
            rule.onNodeWithText("重新查找").assertExists()
        }
    }

    // the system no longer asks for a refused Bluetooth permission: the refusal leads to the app's settings page
    @Test
    fun aPermissionTheSystemNoLongerAsksForLeadsToTheAppSettings() {
        val permissions = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        // No rationale flag this time, so after the refusal the page offers its settings action.
        shadowOf(TestSupport.app).denyPermissions(*permissions)
        onboarding("13900000710").use { scenario ->
            waitForText(text(R.string.permission_action_continue))
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            rule.waitForIdle()
            scenario.onActivity { activity ->
                val asked = shadowOf(activity).lastRequestedPermission
                val refused = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, refused)
            }
            waitForText(text(R.string.permission_go_settings))
            rule.onNodeWithText(text(R.string.permission_go_settings)).performClick()
            rule.waitForIdle()
            // The settings action must start the app details screen for a result.
            scenario.onActivity { assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(it).nextStartedActivityForResult.intent.action) }
        }
    }

    // With onboarding switched off on the server the search stops; once it is on again, the
    // retry finds a device bound to another account and offers no adding
    @Test
    fun aSwitchedOffSearchStopsAndTheRetryRefusesAnotherAccountsDevice() {
        // Discovery is off and the device already bound to another phone before this account signs
        // in.
        backend.mgDiscovery.addProperty("enabled", false)
        backend.addMachine("13900000799", TestSupport.machine(code))
        onboarding("13900000702").use {
            waitForText("自动添加暂未开放")
            // Changed on the shared backend while the page waits; the retry then finds the device
            // and reports it bound elsewhere.
            backend.mgDiscovery.addProperty("enabled", true)
            rule.onNodeWithText("重新查找").performClick()
            waitForText("该设备已绑定其他账号")
            // No add button is offered for a device another account owns.
            rule.onNodeWithText("添加此设备").assertDoesNotExist()
        }
        // The device's owner is unchanged after the refused onboarding.
        assertEquals("13900000799", ownerOf(code))
    }
}
