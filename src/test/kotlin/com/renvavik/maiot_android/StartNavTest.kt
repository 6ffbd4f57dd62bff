package com.renvavik.maiot_android

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.internal.mlkit_common.wb_2
import org.junit.Assert.assertNull
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.migrateLegacyData
import kotlinx.coroutines.runBlocking
import legal.LegalDocument
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The start route and the navigation graph, as MainActivity hosts them (S1, S4, S5). */
@RunWith(RobolectricTestRunner::class)
class StartNavTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun texts(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    // Without an account MainActivity opens the login route; the terms link goes through the graph and back
    @Test
    fun mainActivityStartsAtLoginAndOpensTheTermsFromThere() {
        TestSupport.startWithConsent()
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { texts("《用户协议》") }
            rule.onNodeWithText("《用户协议》").performClick()
            HomeTest.waitFor { texts(LegalDocument.TERMS.content("zh")) }
            rule.onNodeWithContentDescription("back").performClick()
            HomeTest.waitFor { texts("《用户协议》") }
        }
    }

    // A stored login opens home with the account's cards; stopping flushes the pending usage counts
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

    // A stored language is the app's locale once MainActivity has started
    @Test
    fun aStoredLanguageIsAppliedAtStart() {
        TestSupport.startWithConsent()
        TestSupport.app.getSharedPreferences("language_prefs", Context.MODE_PRIVATE).edit().putString("app_language", "ko").commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            assertEquals("ko", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        }
    }

    // A signed-in start reaches home with the backend unreachable, and with a token it refuses
    @Test
    fun aSignedInStartReachesHomeOfflineAndWithARefusedToken() {
        TestSupport.startWithConsent()
        TestSupport.signIn("13800000201")
        // the held cards outlive the previous test's app: make them this fresh account's (none)
        runBlocking { DeviceManager.loadDeviceCards("13800000201") }
        val backend = TestSupport.backend
        System.setProperty("maiot.api.base", "http://127.0.0.1:1")
        try {
            // No cards: home offers adding a device.
            ActivityScenario.launch(MainActivity::class.java).use { HomeTest.waitFor { texts(text(R.string.nav_profile)) && texts(text(R.string.home_no_device)) } }
        } finally {
            System.setProperty("maiot.api.base", backend.baseUrl())
        }
        backend.users.remove("13800000201")
        ActivityScenario.launch(MainActivity::class.java).use { HomeTest.waitFor { texts(text(R.string.nav_profile)) } }
    }

    // Log out from settings ends the session for good: the login route shows the remembered phone, and
    // so does the next start, as a new process has it (the application's start-up run again), with no token held
    @Test
    fun logOutFromSettingsClearsTheSessionAndTheNextStartOpensLogin() {
        TestSupport.startWithConsent()
        val phone = "13800000202"
        if (TestSupport.backend.users[phone] == null) TestSupport.backend.addUser(phone, "secret1")
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { texts("《用户协议》") }
            SettingsEntriesTest.signInOnLoginPage(rule, phone)
            HomeTest.waitFor { texts(text(R.string.nav_profile)) }
            rule.onNodeWithText(text(R.string.nav_profile)).performClick()
            rule.onNodeWithText(text(R.string.profile_settings)).performClick()
            rule.onNodeWithText(text(R.string.settings_logout)).performScrollTo().performClick()
            rule.onNodeWithText(text(R.string.common_confirm)).performClick()
            HomeTest.waitFor { texts("《用户协议》") && runBlocking { UserDataManager.userDao.loadUserData("login_status") } == null }
            assertNull(TestSupport.app.getSharedPreferences("maiot_auth_pref", Context.MODE_PRIVATE).getString("jwt_access_token", null))
        }
        TestSupport.startWithConsent()
        runBlocking { UserDataManager.migrateLegacyData() } // the start-up's token migration, awaited
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { rule.onAllNodes(hasSetTextAction() and hasText(phone)).fetchSemanticsNodes().isNotEmpty() }
            assertNull(wb_2.b)
        }
    }

    private fun text(id: Int) = TestSupport.app.getString(id)
}
