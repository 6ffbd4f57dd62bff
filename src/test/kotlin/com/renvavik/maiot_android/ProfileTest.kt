/*
 * Two Robolectric tests call the permission and Bluetooth gates directly, passing Compose
 * MutableState holders that the gates read and write, then assert on those holders. The camera
 * test runs in order: PermissionCheckAction parks the action and raises the disclosure,
 * RuntimePermissionCallback turns a refusal into the settings prompt, OpenSettingsAction opens the
 * app's details page, and a later granted request runs the parked action. The Bluetooth test feeds
 * ActivityResults to BluetoothLocationResultHandler with the adapter off and then on. In each test
 * one pending holder carries the action through every step.
 */
package com.renvavik.maiot_android

import android.bluetooth.BluetoothManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.hjq.permissions.XXPermissions
import com.renvavik.maiot_android.ui.components.BluetoothLocationResultHandler
import com.renvavik.maiot_android.ui.components.OpenSettingsAction
import com.renvavik.maiot_android.ui.components.PermissionCheckAction
import com.renvavik.maiot_android.ui.components.RuntimePermissionCallback
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.utils.PermissionPurpose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The permission gates: the disclosure, the settings prompt and the Bluetooth gate. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun deniedPermissionShowsTheDisclosureThenLeadsToSettings() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val perms = listOf("android.permission.CAMERA")
        // This holder is typed non-null here to fit PermissionCheckAction; the parked action is
        // written into it.
        val pending = mutableStateOf<() -> Unit>({})
        val disclosure = mutableStateOf(false)
        var ran = false
        PermissionCheckAction(PermissionPurpose.CAMERA, activity, perms, activity, "T", pending, disclosure).invoke { ran = true }
        assertTrue(disclosure.value)
        // The action is held back until the disclosure is confirmed, so it has not run yet.
        assertFalse(ran)

        // Disclosure confirmed: the system request is refused for good, which raises the settings prompt.
        @Suppress("UNCHECKED_CAST")
        val parked = pending as MutableState<(() -> Unit)?>
        val settingsPrompt = mutableStateOf(false)
        var denied = 0
        // Each denial increments this counter, which is how the refusal is observed.
        val callback = RuntimePermissionCallback(PermissionPurpose.CAMERA, perms, activity, "T", parked, settingsPrompt, mutableStateOf({ denied++ }))
        XXPermissions.with(activity).permission(perms).request(callback)
        // Idles the main looper so work queued by the request has run before the asserts.
        ShadowLooper.idleMainLooper()
        assertTrue(settingsPrompt.value)
        assertEquals(1, denied)

        // The launcher is registered by key, so it can be created after the activity is set up.
        // Its result is ignored.
        val launcher = activity.activityResultRegistry.register("settings", ActivityResultContracts.StartActivityForResult()) { }
        val failure = mutableStateOf<Any?>(Unit)
        OpenSettingsAction(activity, PermissionPurpose.CAMERA, perms, launcher, settingsPrompt, "T", activity, failure).invoke()
        assertFalse(settingsPrompt.value)
        // Settings opens through the launcher, so it is read from the activity started for result.
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + activity.packageName, opened.dataString)

        // Granted in settings: the next request runs the parked action.
        shadowOf(activity.application).grantPermissions(*perms.toTypedArray())
        // The looper is not idled here, so the parked action must run during request() itself.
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
        // 0 is RESULT_CANCELED. The second call below passes the same code but runs the action, so
        // the outcome follows the adapter's state.
        handler.invoke(ActivityResult(0, null))
        assertTrue(cannotContinue.value)
        assertNull(pending.value)
        assertEquals(0, ran)

        adapter.setEnabled(true)
        // The holder is refilled because the refused attempt set it to null.
        pending.value = { ran++ }
        handler.invoke(ActivityResult(0, null))
        assertEquals(1, ran)
        assertNull(pending.value)
        // With Bluetooth on, the location prompt flag stays unraised.
        assertFalse(location.value)
    }
}
