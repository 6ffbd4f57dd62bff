package com.renvavik.maiot_android

import android.bluetooth.BluetoothManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.ui.main.ProfileContent
import com.google.android.gms.internal.mlkit_common.wb_2
import com.hjq.permissions.XXPermissions
import com.renvavik.maiot_android.ui.components.BluetoothLocationResultHandler
import com.renvavik.maiot_android.ui.components.OpenSettingsAction
import com.renvavik.maiot_android.ui.components.PermissionCheckAction
import com.renvavik.maiot_android.ui.components.RuntimePermissionCallback
import com.renvavik.maiot_android.ui.screens.profile.HelpContent
import com.renvavik.maiot_android.ui.screens.profile.SettingsScreen
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.utils.PermissionPurpose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Profile, settings, language, account deletion, downloaded files and permission gates. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private class Deletion(val password: MutableState<String>) {
        val submitting = mutableStateOf(false)
        val dialog = mutableStateOf(true)
        val done = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        var loggedOut = false

        /** The confirm button's action: OpenSettingsAction variant 1 launching DeleteAccountCoroutine. */
        fun confirm() = runBlocking {
            coroutineScope {
                OpenSettingsAction(this, TestSupport.app, { loggedOut = true }, submitting, password, dialog, done, error).invoke()
            }
        }
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordAndDeletesWithTheRightOne() {
        TestSupport.startWithConsent()
        val phone = "13800000101"
        TestSupport.signIn(phone, "secret1")
        val deletion = Deletion(mutableStateOf("wrong99"))
        deletion.confirm()
        assertNotNull(deletion.error.value)
        assertTrue(deletion.dialog.value)
        assertNotNull(TestSupport.backend.users[phone])

        deletion.password.value = "secret1"
        deletion.confirm()
        assertTrue(deletion.done.value)
        assertFalse(deletion.dialog.value)
        assertEquals("", deletion.password.value)
        assertNull(TestSupport.backend.users[phone])
        assertFalse(deletion.loggedOut)
    }

    @Test
    fun deleteAccountWithAnExpiredLoginLogsOut() {
        TestSupport.startWithConsent()
        val phone = "13800000102"
        TestSupport.signIn(phone, "secret1")
        wb_2.b = "expired.token.value"
        val deletion = Deletion(mutableStateOf("secret1"))
        deletion.confirm()
        assertTrue(deletion.loggedOut)
        assertNull(wb_2.b)
        assertNotNull(TestSupport.backend.users[phone])
    }

    @Test
    fun deniedPermissionShowsTheDisclosureThenLeadsToSettings() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val perms = listOf("android.permission.CAMERA")
        val pending = mutableStateOf<() -> Unit>({})
        val disclosure = mutableStateOf(false)
        var ran = false
        PermissionCheckAction(PermissionPurpose.CAMERA, activity, perms, activity, "T", pending, disclosure).invoke { ran = true }
        assertTrue(disclosure.value)
        assertFalse(ran)

        // Disclosure confirmed: the system request is refused for good, which raises the settings prompt.
        @Suppress("UNCHECKED_CAST")
        val parked = pending as MutableState<(() -> Unit)?>
        val settingsPrompt = mutableStateOf(false)
        var denied = 0
        val callback = RuntimePermissionCallback(PermissionPurpose.CAMERA, perms, activity, "T", parked, settingsPrompt, mutableStateOf({ denied++ }))
        XXPermissions.with(activity).permission(perms).request(callback)
        ShadowLooper.idleMainLooper()
        assertTrue(settingsPrompt.value)
        assertEquals(1, denied)

        val launcher = activity.activityResultRegistry.register("settings", ActivityResultContracts.StartActivityForResult()) { }
        val failure = mutableStateOf<Any?>(Unit)
        OpenSettingsAction(activity, PermissionPurpose.CAMERA, perms, launcher, settingsPrompt, "T", activity, failure).invoke()
        assertFalse(settingsPrompt.value)
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + activity.packageName, opened.dataString)

        // Granted in settings: the next request runs the parked action.
        shadowOf(activity.application).grantPermissions(*perms.toTypedArray())
        XXPermissions.with(activity).permission(perms).request(callback)
        assertTrue(ran)
        assertNull(parked.value)
    }

    @Test
    fun bluetoothGateRunsTheActionOnlyWithBluetoothOn() {
        val app = TestSupport.app
        val adapter = shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter)
        var ran = 0
        val pending = mutableStateOf<(() -> Unit)?>({ ran++ })
        val cannotContinue = mutableStateOf(false)
        val location = mutableStateOf(false)
        // The handler's first state is the pending-action holder, typed Boolean by the first commit.
        @Suppress("UNCHECKED_CAST")
        val handler = BluetoothLocationResultHandler(BluetoothOperation.DISCOVERY_AND_CONNECT, app, "T",
            pending.let { it as MutableState<Boolean> }, cannotContinue, location, 0)
        // Back from the enable prompt with Bluetooth still off: the action is dropped.
        adapter.setEnabled(false)
        handler.invoke(ActivityResult(0, null))
        assertTrue(cannotContinue.value)
        assertNull(pending.value)
        assertEquals(0, ran)

        adapter.setEnabled(true)
        pending.value = { ran++ }
        handler.invoke(ActivityResult(0, null))
        assertEquals(1, ran)
        assertNull(pending.value)
        assertFalse(location.value)
    }
}

/** The profile tab, the settings hub and the help page, composed directly with their callbacks. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun text(id: Int) = rule.activity.getString(id)

    @Test
    fun profileTabShowsThePhoneAndOpensSettings() {
        TestSupport.startWithConsent()
        TestSupport.signIn("13800000105")
        var opened = 0
        rule.setContent { ProfileContent(onRecordClick = { opened++ }) }
        rule.waitUntil(5000) { rule.onAllNodesWithText("13800000105").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text(R.string.profile_settings)).performClick()
        assertEquals(1, opened)
    }

    @Test
    fun eachSettingsEntryOpensItsOwnPage() {
        val opened = mutableListOf<String>()
        rule.setContent {
            SettingsScreen(
                onBack = { opened += "back" }, onLogout = {}, onRecorderClick = { opened += "mgsp_test" },
                onSppTestClick = { opened += "mgsp_spp_test" }, onBleTestClick = { opened += "ble_test" },
                onBleProtocolTestClick = { opened += "mg_ble_test" }, onLegalDocumentClick = { opened += "terms/$it" },
            )
        }
        listOf(
            R.string.terms_of_service, R.string.privacy_policy, R.string.settings_recorder_test, R.string.settings_spp_test,
            R.string.settings_ble_test, R.string.settings_ble_protocol_test, R.string.common_back,
        ).forEach { rule.onNodeWithText(text(it)).performScrollTo().performClick() }
        assertEquals(
            listOf("terms/terms", "terms/privacy", "mgsp_test", "mgsp_spp_test", "ble_test", "mg_ble_test", "back"),
            opened,
        )
    }

    @Test
    fun accountDeletedFromSettingsSignsOut() {
        TestSupport.startWithConsent()
        val phone = "13800000106"
        TestSupport.signIn(phone, "secret1")
        var loggedOut = false
        rule.setContent { SettingsScreen({}, { loggedOut = true }, {}, {}, {}, {}, { null }) }
        rule.onNodeWithText(text(R.string.settings_delete_account)).performScrollTo().performClick()
        rule.onNodeWithText(text(R.string.settings_delete_account_password)).performTextInput("secret1")
        rule.onNodeWithText(text(R.string.settings_confirm_delete_account)).performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText(text(R.string.settings_delete_account_completed)).fetchSemanticsNodes().isNotEmpty() }
        assertNull(TestSupport.backend.users[phone])
        rule.onNodeWithText(text(R.string.common_confirm)).performClick()
        rule.waitUntil(5000) { loggedOut }
        assertNull(wb_2.b)
    }
}
