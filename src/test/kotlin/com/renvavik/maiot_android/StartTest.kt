/*
 * Checks the start path without a screen. Each test signs in a fresh account that owns one machine
 * and one card on the test backend. It then invokes the coroutine and action objects that
 * MainActivity and the splash use, and compares their results directly. The checks cover cache
 * staleness and sync, the login and stored-phone checks, the usage flush on stop, the data-loading
 * actions that sync and navigate once, and the legal documents' languages.
 */
package com.renvavik.maiot_android

import androidx.compose.runtime.mutableStateOf
import app.entity.KeyValueEntity
import com.renvavik.maiot_android.data.manager.AccountSyncManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.FlushUsageCoroutine
import com.renvavik.maiot_android.data.manager.SyncSuccess
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.isCacheExpired
import com.renvavik.maiot_android.data.manager.syncAccountData
import com.renvavik.maiot_android.ui.screens.home.DataLoadingSyncAction
import com.renvavik.maiot_android.ui.screens.home.HomeIdleRoute
import com.renvavik.maiot_android.ui.screens.home.HomeLoadedRoute
import com.renvavik.maiot_android.ui.screens.home.NavigateWhenReadyAction
import com.renvavik.maiot_android.ui.screens.home.SyncState
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import legal.LegalDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** Signs in with one machine and card; also stores the "user_info" row GetUserInfoLambda reads. */
    private fun signedIn(phone: String): String {
        // Both static fields are cleared before startWithConsent, so this test's start-up carries
        // nothing over from an earlier test.
        com.google.android.gms.internal.mlkit_common.wb_2.a = null
        com.renvavik.maiot_android.data.local.AppDatabase.instance = null
        TestSupport.startWithConsent()
        TestSupport.signIn(phone)
        TestSupport.backend.addMachine(phone, TestSupport.machine("MC-$phone"))
        TestSupport.backend.addCard(phone, TestSupport.card("card-$phone", "MC-$phone"))
        runBlocking { UserDataManager.getUserDao().saveUserData(KeyValueEntity("user_info", """{"phoneNumber":"$phone"}""")) }
        return phone
    }

    // The splash's checks — stale cache until a sync stamps it
    @Test
    fun cacheIsStaleUntilAnAccountSyncStampsIt() = runBlocking {
        val phone = signedIn("13800000011")
        // Signing in alone does not stamp the cache, so it starts out expired.
        assertTrue(AccountSyncManager.isCacheExpired())
        val result = AccountSyncManager.syncAccountData(phone, true)
        // The cast fails the test if the sync returns anything but SyncSuccess. The single card
        // added in signedIn gives a cardCount of 1.
        assertEquals(1, (result as SyncSuccess).cardCount)
        assertFalse(AccountSyncManager.isCacheExpired())
    }

    // MainActivity's start steps as it runs them (runBlocking): login check, stored phone, guardrail warm-up
    @Test
    fun startStepsPickHomeForAStoredLoginAndWarmUpTheGuardrail() = runBlocking {
        val phone = signedIn("13800000012")
        // PrefetchDataCoroutine yields true while a login is stored and false after logout.
        // WarmUpDataCoroutine yields the stored phone, then null.
        assertEquals(true, kotlinx.coroutines.a0_2.p(kotlin.coroutines.EmptyCoroutineContext, PrefetchDataCoroutine(2, null)))
        assertEquals(phone, kotlinx.coroutines.a0_2.p(kotlin.coroutines.EmptyCoroutineContext, WarmUpDataCoroutine(2, null)))
        // Its result is not checked; it only has to complete for the signed-in phone.
        kotlinx.coroutines.a0_2.p(kotlin.coroutines.EmptyCoroutineContext, PhoneNumberCoroutine(phone, null))
        UserDataManager.logout()
        assertEquals(false, kotlinx.coroutines.a0_2.p(kotlin.coroutines.EmptyCoroutineContext, PrefetchDataCoroutine(2, null)))
        assertNull(kotlinx.coroutines.a0_2.p(kotlin.coroutines.EmptyCoroutineContext, WarmUpDataCoroutine(2, null)))
    }

    // OnStop's flush uploads what is pending
    @Test
    fun flushUploadsPendingUsage() = runBlocking {
        val phone = signedIn("13800000013")
        val backend = TestSupport.backend
        // Called for its effect of having the server running before its base URL is switched back
        // below.
        backend.port() // started
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // With the base URL unreachable, uploading the added 2 fails and the count stays pending.
        // The sleep gives that attempt time to run.
        System.setProperty("maiot.api.base", "http://127.0.0.1:1") // offline: the count stays pending
        UsageManager.addUsage(2, "MC-$phone", "summary")
        Thread.sleep(1500)
        System.setProperty("maiot.api.base", backend.baseUrl())
        assertEquals(0, backend.usage(phone, "MC-$phone", day, "summary"))
        // Runs in UsageManager.scope and is joined, so the upload has finished before the backend
        // is read.
        UsageManager.scope.launch { FlushUsageCoroutine(2, null).invoke(this) }.join()
        assertEquals(2, backend.usage(phone, "MC-$phone", day, "summary"))
    }

    // The data-loading screen's effects — sync a stale cache, load the cards, then leave once
    @Test
    fun dataLoadingSyncsThenNavigatesHomeOnce() = runBlocking {
        val phone = signedIn("13800000014")
        val hasNavigated = mutableStateOf(false)
        val state = mutableStateOf<SyncState>(HomeIdleRoute.instance)
        var homes = 0
        DataLoadingSyncAction(hasNavigated, state).invoke()
        // The sync action ends in the loaded state, with this account's single card in
        // DeviceManager.
        assertEquals(HomeLoadedRoute.instance, state.value)
        assertEquals(listOf("card-$phone"), DeviceManager.cards.value.map { it.cardId })
        NavigateWhenReadyAction({ homes++ }, hasNavigated, state).invoke()
        // The second invoke shares hasNavigated with the first, and the callback still runs only
        // once.
        NavigateWhenReadyAction({ homes++ }, hasNavigated, state).invoke()
        assertEquals(1, homes)
        assertFalse(AccountSyncManager.isCacheExpired())
    }

    // The legal documents: route values, titles from resources, content in zh / ko / en (anything else: en)
    @Test
    fun legalDocumentsComeInThreeLanguages() {
        TestSupport.startWithConsent()
        assertEquals("privacy", LegalDocument.PRIVACY.value)
        assertEquals(TestSupport.app.getString(R.string.legal_terms_title), TestSupport.app.getString(LegalDocument.TERMS.titleResId()))
        assertTrue(LegalDocument.TERMS.content("zh").startsWith("本协议"))
        assertTrue(LegalDocument.PRIVACY.content("ko").startsWith("본 방침"))
        // Any language other than zh, ko or en, here fr, gets the English text.
        assertEquals(LegalDocument.PRIVACY.content("en"), LegalDocument.PRIVACY.content("fr"))
    }
}
