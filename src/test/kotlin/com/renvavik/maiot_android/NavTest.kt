package com.renvavik.maiot_android

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.renvavik.maiot_android.ui.components.rememberBluetoothPrerequisite
import com.renvavik.maiot_android.ui.screens.camera.ScanScreen
import com.renvavik.maiot_android.utils.BluetoothOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission gates the screens run their actions behind (O2), on the camera screen and a Bluetooth action. */
@RunWith(RobolectricTestRunner::class)
class NavTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun texts(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    // O2 + camera: the scan screen asks for the camera behind its disclosure: continue requests it, not now keeps the prompt
    @Test
    fun scanScreenAsksForTheCameraFirst() {
        TestSupport.startWithConsent()
        shadowOf(TestSupport.app).denyPermissions(Manifest.permission.CAMERA)
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { a -> activity = a; a.setContent { ScanScreen({}, {}) } }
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
}
