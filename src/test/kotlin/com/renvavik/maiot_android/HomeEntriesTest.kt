package com.renvavik.maiot_android

import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.renvavik.maiot_android.data.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The entries home offers besides its cards, from MainActivity (PS7, PS8, O2). */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun text(id: Int) = TestSupport.app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    // PS7/PS8: home opens "my devices", whose row opens the card's page; and help, which lists its items
    @Test
    fun myDevicesOpensACardAndHelpListsItsItems() {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        home.own(code)
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { shown(text(R.string.profile_my_devices)) && DeviceManager.cards.value.isNotEmpty() }
            rule.onNodeWithText(text(R.string.help_title)).performClick()
            HomeTest.waitFor { shown(TestSupport.app.resources.getStringArray(R.array.help_items)[0]) }
            rule.onNodeWithText(text(R.string.common_back)).performClick()
            HomeTest.waitFor { shown(text(R.string.profile_my_devices)) }
            rule.onNodeWithText(text(R.string.profile_my_devices)).performClick()
            HomeTest.waitFor { shown(code) }
            rule.onNodeWithText(code).performClick()
            HomeTest.waitFor { !shown(text(R.string.profile_my_devices)) && !shown(code) }
        }
    }

    // O2: the onboarding page asks for Bluetooth; once the system grants it, the parked search runs
    @Test
    fun onboardingSearchesOnceTheSystemGrantsBluetooth() {
        val onboarding = OnboardingTest().apply { serveProduct() }
        val permissions = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        shadowOf(TestSupport.app).denyPermissions(*permissions)
        TestSupport.signIn("13900000708")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            HomeTest.waitFor { shown(text(R.string.icon_title_add)) }
            rule.onNodeWithText(text(R.string.icon_title_add)).performClick()
            rule.onNodeWithText(text(R.string.direct_burn_add_device)).performClick()
            HomeTest.waitFor { shown(text(R.string.permission_action_continue)) }
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            rule.waitForIdle()
            shadowOf(TestSupport.app).grantPermissions(*permissions)
            scenario.onActivity { activity ->
                val asked = shadowOf(activity).lastRequestedPermission
                assertEquals(permissions.toList(), asked.requestedPermissions.toList())
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            HomeTest.waitFor { shown(onboarding.code) }
        }
    }
}
