/*
 * Shows the launch screen, gates the app behind the privacy consent dialog, and then prepares
 * account data before opening MainActivity. The Compose content reads the stored consent version
 * into state. While consent is missing it shows the dialog, whose accept callback stores the
 * version, initializes the application's managers and flips that state. A LaunchedEffect keyed on
 * the state starts preloadDataAndNavigate once consent holds. That method checks login, phone and
 * cache freshness off the main thread, optionally syncs account data, and always ends by
 * navigating, padded so the splash stays visible for a minimum time.
 */
package com.renvavik.maiot_android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.google.android.gms.internal.mlkit_common.z_2
import com.google.android.gms.internal.mlkit_vision_barcode.ne
import com.renvavik.maiot_android.data.manager.AccountSyncManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.SyncSuccess
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.getCurrentPhone
import com.renvavik.maiot_android.data.manager.isCacheExpired
import com.renvavik.maiot_android.data.manager.isLoggedIn
import com.renvavik.maiot_android.data.manager.syncAccountData
import com.renvavik.maiot_android.ui.components.PrivacyConsentDialog
import com.renvavik.maiot_android.utils.AppLogger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import legal.LegalDocument
import theme.AppTheme

class SplashActivity : ComponentActivity() {

    companion object {
        /**
         * Minimum time in milliseconds between onCreate and the switch to MainActivity.
         */
        private const val SPLASH_DELAY_MS = 1500L
        private const val TAG = "SplashActivity"

        /** The legal-document selection's three actions, as BooleanStateAction's kinds 0-2 call them. */
        @JvmStatic fun clearDialog(state: androidx.compose.runtime.MutableState<LegalDocument?>) { state.value = null }
        @JvmStatic fun showTerms(state: androidx.compose.runtime.MutableState<LegalDocument?>) { state.value = LegalDocument.TERMS }
        @JvmStatic fun showPrivacy(state: androidx.compose.runtime.MutableState<LegalDocument?>) { state.value = LegalDocument.PRIVACY }
    }

    /**
     * Recorded in onCreate and read by navigateToMainWithDelay to compute the remaining wait.
     */
    private var splashStartTime: Long = 0
    /**
     * Set on first entry to preloadDataAndNavigate, so a relaunched effect starts neither a second
     * load nor a second navigation.
     */
    private var isDataReady: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug(TAG, "===== onCreate 开始 =====")
        splashStartTime = System.currentTimeMillis()
        enableEdgeToEdge()
        setContent {
            AppTheme(false) {
                var selectedDocument by remember { mutableStateOf<LegalDocument?>(null) }
                // remember keeps the value across recompositions, so preferences are read only
                // when this composable first enters composition.
                var privacyAccepted by remember {
                    mutableStateOf(
                        getSharedPreferences("privacy_consent", MODE_PRIVATE)
                            .getString("accepted_version", null) == "2026-08-26"
                    )
                }
                // While a legal document is selected, only its viewer is composed; the dialog and
                // the effect return once the viewer's close callback clears the selection.
                if (selectedDocument != null) {
                    val document = selectedDocument!!
                    // The title comes from the document's string resource, while the content is
                    // requested for "zh".
                    val title = getString(document.titleResId())
                    val content = document.content("zh")
                    z_2.a(title, content, { selectedDocument = null })
                } else {
                    ne.a(null)
                    if (!privacyAccepted) {
                        // The callbacks are, in order, show terms, show privacy policy, accept and
                        // decline; decline calls finishAffinity, ending this activity and those
                        // beneath it in the task.
                        PrivacyConsentDialog(
                            { selectedDocument = LegalDocument.TERMS },
                            { selectedDocument = LegalDocument.PRIVACY },
                            {
                                // Consent is stored first, then managers are initialized, then the
                                // state flips, so the restarted effect finds the managers already
                                // set up.
                                getSharedPreferences("privacy_consent", MODE_PRIVATE).edit()
                                    .putString("accepted_version", "2026-08-26").apply()
                                (application as MaiotApplication).initializeManagers()
                                privacyAccepted = true
                            },
                            { finishAffinity() }
                        )
                    }
                    // Keyed on privacyAccepted, so the effect reruns when consent flips to true,
                    // and runs on first composition if consent was already stored.
                    LaunchedEffect(privacyAccepted) {
                        if (privacyAccepted) {
                            preloadDataAndNavigate()
                        }
                    }
                }
            }
        }
        AppLogger.debug(TAG, "===== onCreate 结束 =====")
    }

    /**
     * Each early exit (not logged in, missing or blank phone, fresh cache) navigates at once;
     * otherwise a sync runs and navigation follows whatever its outcome.
     */
    suspend fun preloadDataAndNavigate() {
        if (isDataReady) {
            return
        }
        isDataReady = true
        try {
            // Storage reads run on Dispatchers.IO and the function resumes on the caller's
            // dispatcher, which for LaunchedEffect is the main thread.
            val isLoggedIn = withContext(Dispatchers.IO) {
                UserDataManager.isLoggedIn()
            }
            AppLogger.debug(TAG, "登录状态: $isLoggedIn")
            if (!isLoggedIn) {
                navigateToMainWithDelay()
                return
            }
            val result = withContext(Dispatchers.IO) {
                UserDataManager.getCurrentPhone()
            }
            AppLogger.debug(TAG, "手机号: $result")
            // A null, empty or whitespace-only phone is handled like a logged-out user.
            if (result == null || result.isBlank()) {
                navigateToMainWithDelay()
                return
            }
            // Called with the phone and two nulls before the cache check, and called a second time
            // only when the sync returns SyncSuccess.
            DeviceManager.loadDeviceCards(result, null, null)
            val cacheExpired = withContext(Dispatchers.IO) {
                AccountSyncManager.isCacheExpired()
            }
            AppLogger.debug(TAG, "缓存是否过期: $cacheExpired")
            if (!cacheExpired) {
                AppLogger.debug(TAG, "缓存未过期，跳过同步")
                navigateToMainWithDelay()
                return
            }
            AppLogger.debug(TAG, "缓存已过期，开始同步数据...")
            // The inner catch logs sync failures separately and then falls through to navigation.
            try {
                val syncResult = withContext(Dispatchers.IO) {
                    AccountSyncManager.syncAccountData(result, true)
                }
                AppLogger.debug(TAG, "同步结果: $syncResult")
                // Any result other than SyncSuccess is only logged.
                if (syncResult is SyncSuccess) {
                    DeviceManager.loadDeviceCards(result, null, null)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLogger.errorWithCause(TAG, "同步异常: ${e.message}", null)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Any other failure still leads to the main screen
        }
        navigateToMainWithDelay()
    }

    private fun navigateToMainWithDelay() {
        // Example: after 400 ms the remaining delay is 1100 ms; after 2000 ms it is 0 and
        // navigation is posted immediately.
        val elapsedTime = System.currentTimeMillis() - splashStartTime
        val remainingDelay = if (elapsedTime < SPLASH_DELAY_MS) {
            (SPLASH_DELAY_MS - elapsedTime)
        } else {
            0L
        }
        // Posting to the main looper runs navigateToMain on the UI thread whatever thread called
        // this.
        Handler(Looper.getMainLooper()).postDelayed({
            navigateToMain()
        }, remainingDelay)
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Zero animation resources disable the transition animation, and finish removes the splash
        // so Back does not return to it.
        overridePendingTransition(0, 0)
        finish()
    }
}
