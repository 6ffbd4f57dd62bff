/*
 * Drives SplashActivity through its consent dialog. The terms and privacy links each open their
 * document, which back closes. Declining finishes the activity without initializing the app.
 * Accepting stores the consent version and hands off to MainActivity. A second start, once signed
 * in, must sync the account cache before the same hand-off.
 */
package com.renvavik.maiot_android

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renvavik.maiot_android.data.manager.AccountSyncManager
import com.renvavik.maiot_android.data.manager.isCacheExpired
import kotlinx.coroutines.runBlocking
import legal.LegalDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The splash's consent dialog, the legal documents and the hand-off to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    @get:Rule val rule = createAndroidComposeRule<SplashActivity>()

    /**
     * Polls up to 40 rounds of a 100 ms sleep plus 200 ms of main-looper time. It returns the
     * class of the first activity started, or null if none starts in that time.
     */
    private fun nextActivity(): String? {
        repeat(40) {
            Thread.sleep(100); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); rule.waitForIdle()
            shadowOf(rule.activity).nextStartedActivity?.let { return it.component?.className }
        }
        return null
    }

    @Test
    fun termsAndPrivacyOpenAndCloseAndDeclineFinishes() {
        rule.onNodeWithText(TestSupport.app.getString(R.string.privacy_consent_terms)).performClick()
        rule.onNodeWithText(LegalDocument.TERMS.content("zh")).assertExists()
        rule.onNodeWithContentDescription("back").performClick()
        rule.onNodeWithText(TestSupport.app.getString(R.string.privacy_consent_privacy)).performClick()
        rule.onNodeWithText(LegalDocument.PRIVACY.content("zh")).assertExists()
        rule.onNodeWithContentDescription("back").performClick()
        rule.onNodeWithText(TestSupport.app.getString(R.string.privacy_consent_reject)).performClick()
        // Declining finishes the splash before the application is initialized.
        assertTrue(rule.activity.isFinishing)
        assertFalse(TestSupport.app.isInitialized)
    }

    @Test
    fun acceptStoresConsentSyncsAStaleAccountAndOpensMain() {
        // Evaluated only for its getter, so the backend exists before accepting triggers any
        // request.
        TestSupport.backend
        rule.onNodeWithText(TestSupport.app.getString(R.string.privacy_consent_accept)).performClick()
        val prefs = TestSupport.app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE)
        // Accepting writes the consent version under accepted_version in the privacy_consent
        // preferences.
        assertEquals("2026-08-26", prefs.getString("accepted_version", null))
        assertTrue(TestSupport.app.isInitialized)
        assertEquals(MainActivity::class.java.name, nextActivity())
        // Signed in now: the next start syncs the stale cache before opening MainActivity.
        TestSupport.signIn("13800000081")
        // Recreating runs the splash's start path again, now with a signed-in account.
        rule.activityRule.scenario.recreate()
        assertEquals(MainActivity::class.java.name, nextActivity())
        // The sync done on the way there left a fresh cache stamp.
        assertFalse(runBlocking { AccountSyncManager.isCacheExpired() })
    }
}
