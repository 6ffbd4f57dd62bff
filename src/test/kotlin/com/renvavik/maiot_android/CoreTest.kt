package com.renvavik.maiot_android

import android.content.Context
import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    @Test
    fun withoutConsentNothingIsWired() {
        // The application was created from the manifest with no stored consent.
        assertFalse(TestSupport.app.isInitialized)
    }

    @Test
    fun withConsentStartUpOpensTheDatabaseAndLoadsTheToken() {
        TestSupport.app.getSharedPreferences("maiot_auth_pref", Context.MODE_PRIVATE).edit()
            .putString("jwt_access_token", "stored-token").commit()
        val app = TestSupport.startWithConsent()
        assertTrue(app.isInitialized)
        assertEquals("stored-token", wb_2.b)
        assertTrue(RecordingManager.isInitialized)
        assertNotNull(UsageManager.prefs)
        assertNotNull(AppDatabase.instance)
        assertSame(AppDatabase.instance, DeviceManager.database)
    }

    @Test
    fun accountSyncStoresWhatTheServerListsAndDropsTheRest() = runBlocking {
        val app = TestSupport.startWithConsent()
        val phone = "13800000001"
        val backend = TestSupport.backend
        TestSupport.signIn(phone)
        backend.addMachine(phone, TestSupport.machine("MC-1"))
        backend.addMachine(phone, TestSupport.machine("MC-2"))
        backend.addCard(phone, TestSupport.card("card-1", "MC-1"))
        backend.addCard(phone, TestSupport.card("card-2", "MC-2"))

        DeviceManager.refreshDevices(phone)
        assertEquals(listOf("card-1", "card-2"), DeviceManager.cards.value.map { it.cardId }.sorted())
        val db = AppDatabase.l(app)
        assertEquals(setOf("MC-1", "MC-2"), db.deviceDao().getAllMachines().map { it.machineCode }.toSet())

        backend.removeCard(phone, "card-2")
        backend.removeMachine(phone, "MC-2")
        DeviceManager.refreshDevices(phone)
        assertEquals(listOf("card-1"), DeviceManager.cards.value.map { it.cardId })
        assertEquals(listOf("MC-1"), db.deviceDao().getAllMachines().map { it.machineCode })
    }
}
