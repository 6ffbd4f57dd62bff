package com.renvavik.maiot_android

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import com.google.android.gms.internal.mlkit_common.wb_2
import legal.LegalDocument
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ActivityScenario
import app.entity.KeyValueEntity
import com.renvavik.maiot_android.data.manager.AppUpdateManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.UpdateManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The update card and the settings rows, from MainActivity (U1–U3, PS1–PS6 with A6, PS9). */
@RunWith(RobolectricTestRunner::class)
class SettingsEntriesTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val app get() = TestSupport.app
    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun shown(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    /** Home -> Me tab (where [onProfileTab] looks first) -> settings -> the row, as a signed-in user taps them. */
    private fun openSettingsRow(row: Int, onProfileTab: () -> Unit = {}) {
        HomeTest.waitFor { shown(text(R.string.nav_profile)) }
        tap(text(R.string.nav_profile))
        onProfileTab()
        tap(text(R.string.profile_settings))
        rule.onNodeWithText(text(row)).performScrollTo().performClick()
    }

    // U1–U3: the update the sync carries shows its card; a failed download offers a retry, and the
    // APK goes to the installer once the user allowed installs on the system screen
    @Test
    fun anAvailableUpdateShowsItsCardDownloadsAndInstalls() {
        HomeTest().setUp() // a signed-in account whose first sync is due
        val backend = TestSupport.backend
        val apk = ByteArray(50_000) { (it % 251).toByte() }
        backend.publishUpdate(2, "1.1", apk, "fixes", false)
        val served = backend.files.remove("SmartRecorder_2.apk")!!
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                HomeTest.waitFor { shown(text(R.string.update_version, "1.1")) && shown("fixes") }
                tap(text(R.string.update_now))
                HomeTest.waitFor { shown(text(R.string.update_retry)) }
                backend.files["SmartRecorder_2.apk"] = served
                tap(text(R.string.update_retry))
                HomeTest.waitFor { shown(text(R.string.permission_action_continue)) }
                tap(text(R.string.permission_action_continue))
                rule.waitForIdle()
                scenario.onActivity { activity ->
                    val settings = shadowOf(activity).nextStartedActivityForResult.intent
                    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
                    shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
                    shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null)
                }
                var installer: Intent? = null
                HomeTest.waitFor { installer = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: installer; installer != null }
                val file = File(app.getExternalFilesDir(null), "SmartRecorder_v1.1.apk")
                assertTrue(file.readBytes().contentEquals(apk))
                // the installer gets the package through the app's FileProvider, not as a file:// URI
                assertEquals("content", installer!!.data!!.scheme)
                assertTrue(app.contentResolver.openInputStream(installer!!.data!!)!!.use { it.readBytes() }.contentEquals(apk))
            }
        } finally {
            backend.update = null
            AppUpdateManager.onChecked(null)
            UpdateManager.updateState.value = UpdateManager.DownloadState.Idle
        }
    }

    // The clear-files row asks for all-files access first; once the access screen grants it,
    // the downloaded files are gone
    @Test
    fun clearingDownloadedFilesAsksForFileAccessThenEmptiesTheFolder() {
        TestSupport.startWithConsent()
        TestSupport.signIn("13800000302")
        ShadowEnvironment.addExternalDir("sdcard") // the storage volume isExternalStorageManager looks at
        // All-files access follows the permission (app-op at its default), which is not granted yet.
        val op = AppOpsManager::class.java.getField("OP_MANAGE_EXTERNAL_STORAGE").getInt(null)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(op, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT)
        val downloads = File(app.getExternalFilesDir(null), "mgsp_download")
        File(downloads, "card-1").mkdirs()
        File(downloads, "card-1/a.wav").writeText("x")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettingsRow(R.string.settings_clear_files)
            tap(text(R.string.permission_action_continue))
            rule.waitForIdle()
            assertTrue(File(downloads, "card-1/a.wav").exists())
            scenario.onActivity { activity ->
                val screen = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, screen.action)
                shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, null)
            }
            HomeTest.waitFor { downloads.listFiles()!!.isEmpty() }
        }
    }

    // The data-update row syncs the account again: a device bound since the start is listed
    // afterwards, and a toast says the data is updated
    @Test
    fun dataUpdateRowSyncsTheAccountAgain() {
        val home = HomeTest().apply { setUp() }
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { shown(text(R.string.nav_profile)) }
            val code = home.productWithIcon("luyinb.png")
            home.own(code)
            openSettingsRow(R.string.settings_data_update)
            // The row's coroutine runs on the composition's clock, which the rule advances.
            HomeTest.waitFor { rule.mainClock.advanceTimeBy(100); ShadowToast.getTextOfLatestToast() == text(R.string.settings_data_updated) }
            assertTrue(DeviceManager.cards.value.any { it.cardId == "card-$code" })
        }
    }

    // The software-update row shows its toast; the licence, privacy and test-tool rows open their pages
    @Test
    fun settingsRowsOpenTheirPages() {
        TestSupport.startWithConsent()
        TestSupport.signIn("13800000305")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettingsRow(R.string.settings_software_update)
            assertEquals(text(R.string.settings_latest_version), ShadowToast.getTextOfLatestToast())
            listOf(
                R.string.settings_license_agreement to LegalDocument.TERMS.content("zh"), R.string.settings_privacy_policy to LegalDocument.PRIVACY.content("zh"),
                R.string.settings_recorder_test to "MGSP 测试", R.string.settings_spp_test to "MGSP SPP 测试",
                R.string.settings_ble_test to "未连接", R.string.settings_ble_protocol_test to "MG 协议测试",
            ).forEach { (row, page) ->
                rule.onNodeWithText(text(row)).performScrollTo().performClick()
                HomeTest.waitFor { shown(page) }
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                HomeTest.waitFor { rule.mainClock.advanceTimeBy(100); !shown(page) && shown(text(row)) }
            }
        }
    }

    private fun card(id: String) = rule.onAllNodesWithTag("card:$id", true).fetchSemanticsNodes().isNotEmpty()

    /** Account A, signed in, owning one card, and account [b] owning another; gives A's phone and the two cards. */
    private fun twoAccounts(b: String): Triple<String, String, String> {
        val a = HomeTest().apply { setUp() }
        val cardOfA = "card-" + a.productWithIcon("luyinb.png").also { a.own(it) }
        val backend = TestSupport.backend
        if (backend.users[b] == null) backend.addUser(b, "secret1")
        val codeOfB = a.productWithIcon("luyinb.png")
        backend.addMachine(b, TestSupport.machine(codeOfB))
        backend.addCard(b, backend.products[codeOfB]!!)
        return Triple(a.phone, cardOfA, "card-$codeOfB")
    }

    /** Once A's logout has finished (token gone, held cards dropped), [b] signs in on the login page and home shows only its card. */
    private fun nextAccountSeesOnlyItsOwnCard(b: String, cardOfA: String, cardOfB: String) {
        HomeTest.waitFor { shown("《用户协议》") && wb_2.b == null && DeviceManager.cards.value.isEmpty() }
        signInOnLoginPage(rule, b)
        HomeTest.waitFor { card(cardOfB) }
        assertFalse(card(cardOfA))
    }

    // The Me tab shows the phone; account deletion in settings refuses a wrong password,
    // deletes the account with the right one and signs out; the next account sees only its own card
    @Test
    fun accountDeletionRefusesAWrongPasswordThenDeletesAndSignsOut() {
        val (phone, cardOfA, cardOfB) = twoAccounts("13800000306")
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { card(cardOfA) }
            openSettingsRow(R.string.settings_delete_account) { HomeTest.waitFor { shown(phone) } }
            assertTrue(shown(text(R.string.settings_delete_account_message)))
            rule.onNode(hasSetTextAction()).performTextInput("wrong99")
            tap(text(R.string.settings_confirm_delete_account))
            HomeTest.waitFor { shown("密码错误") }
            rule.onNode(hasSetTextAction()).performTextReplacement("secret1")
            tap(text(R.string.settings_confirm_delete_account))
            HomeTest.waitFor { shown(text(R.string.settings_delete_account_completed)) && shown(text(R.string.settings_delete_account_completed_message)) }
            assertNull(TestSupport.backend.users[phone])
            tap(text(R.string.common_confirm))
            nextAccountSeesOnlyItsOwnCard("13800000306", cardOfA, cardOfB)
        }
    }

    // A deletion the backend refuses as unauthorized (the login expired) signs out; the account stays
    @Test
    fun accountDeletionWithAnExpiredLoginSignsOut() {
        TestSupport.startWithConsent()
        val phone = "13800000307"
        TestSupport.signIn(phone, "secret1")
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettingsRow(R.string.settings_delete_account)
            wb_2.b = "expired.token.value"
            rule.onNode(hasSetTextAction()).performTextInput("secret1")
            tap(text(R.string.settings_confirm_delete_account))
            HomeTest.waitFor { shown("《用户协议》") }
            assertNull(wb_2.b)
            assertNotNull(TestSupport.backend.users[phone])
        }
    }

    // Once account A logged out in settings, account B signs in in the same running app and
    // home shows B's cards only
    @Test
    fun afterALogOutTheNextAccountSeesOnlyItsOwnCards() {
        val (_, cardOfA, cardOfB) = twoAccounts("13800000304")
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { card(cardOfA) }
            openSettingsRow(R.string.settings_logout)
            tap(text(R.string.common_confirm))
            nextAccountSeesOnlyItsOwnCard("13800000304", cardOfA, cardOfB)
        }
    }

    // The language sheet stores and applies the chosen language; closing it re-checks the
    // stored login, whose expiry clears the user rows
    @Test
    fun languageChosenInSettingsIsAppliedAndAnExpiredLoginIsCleared() {
        TestSupport.startWithConsent()
        val token = TestSupport.signIn("13800000303")
        val dao = UserDataManager.userDao
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettingsRow(R.string.settings_select_language)
            // the login status the login screen stores, expired meanwhile
            val expired = JSONObject().put("isLoggedIn", true).put("token", token).put("expireTime", 1L)
            runBlocking { dao.saveUserData(KeyValueEntity("login_status", expired.toString())) }
            tap(text(R.string.language_en))
            tap(text(R.string.common_confirm))
            HomeTest.waitFor { rule.mainClock.advanceTimeBy(100); runBlocking { dao.loadUserData("login_status") } == null }
            assertEquals("en", app.getSharedPreferences("language_prefs", Context.MODE_PRIVATE).getString("app_language", null))
            assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            assertNull(runBlocking { dao.loadUserData("user_info") })
        }
    }

    companion object {
        /** On MainActivity's login page: types the phone and the password secret1, ticks the agreement and taps 登录. */
        fun signInOnLoginPage(rule: SemanticsNodeInteractionsProvider, phone: String) {
            rule.onNode(hasSetTextAction() and hasText("手机号/邮箱")).performTextReplacement(phone)
            rule.onNode(hasSetTextAction() and hasText("密码")).performTextInput("secret1")
            rule.onNode(hasClickAction() and !hasText("", substring = true)).performScrollTo().performClick()
            rule.onNode(hasText("登录") and !hasSetTextAction()).performClick()
        }
    }
}
