package com.renvavik.maiot_android

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.data.manager.ConfigManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.remote.loginRequest
import kotlinx.coroutines.runBlocking
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** What the tests share: the backend stand-in, stored consent, a started app and a signed-in user. */
object TestSupport {

    private val server: StubBackend by lazy { StubBackend.start(0) }

    /** The stand-in of this Robolectric sandbox; each use points the app at it again, as a class
     *  run in another graphics mode gets a sandbox of its own and sets the JVM-wide setting to its own. */
    val backend: StubBackend get() = server.also { System.setProperty("maiot.api.base", it.baseUrl()) }

    val app: MaiotApplication get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper in 20 ms steps until [check] holds, failing after [timeoutMs]. */
    fun until(what: String, timeoutMs: Long, check: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** compose, behind a rule that first registers ComponentActivity, which the manifest does not declare. */
    fun withComponentActivity(compose: TestRule): RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }.around(compose)

    /**
     * Stores the consent the splash screen writes and runs the app's start-up again, on a fresh
     * database and token holder (Robolectric gives each test a new app, but statics outlive it).
     */
    fun startWithConsent(): MaiotApplication {
        AppDatabase.instance = null
        RecordingManager.isInitialized = false
        ConfigManager.lastFetchMillis = 0L
        ConfigManager.fetchIntervalMillis = 0L
        ConfigManager.configVersion = 0
        ConfigManager.cachedConfig = null
        wb_2.a = null
        wb_2.b = null
        // FileProvider caches each authority's roots, which name the previous test app's folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE).edit()
            .putString("accepted_version", "2026-08-26").commit()
        app.onCreate()
        return app
    }

    fun card(cardId: String, machineCode: String, nativePage: String = "recorder/smartRecorder"): JsonObject =
        JsonParser.parseString(
            """{"card_id":"$cardId","machine_code":"$machineCode","title":"T-$cardId","icon":"luyinb.png",
               "nativePage":{"android":"$nativePage","ios":""},"permissions":[]}"""
        ).asJsonObject

    fun machine(machineCode: String): JsonObject =
        JsonParser.parseString("""{"machine_code":"$machineCode","machine_info":{"model":"M1"}}""").asJsonObject

    /** Registers the account at the backend and signs in through the app's login request. */
    fun signIn(phone: String, password: String = "secret1"): String = runBlocking {
        if (backend.users[phone] == null) backend.addUser(phone, password)
        val response = loginRequest(phone, password)
        check(response.success) { response.message }
        val data = response.data!!
        val token = data.getString("access_token")
        val user = data.getJSONObject("user_info")
        UserDataManager.login(phone, user.getLong("customer_id"), user.optString("nickname"), true, token)
        token
    }
}
