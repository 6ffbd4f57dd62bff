package com.renvavik.maiot_android

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.bluetooth.HfpManager
import app.bluetooth.ScoManager
import app.model.ModelRepository
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.ReviewMode
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioRecord
import java.time.LocalDate
import kotlin.math.PI
import kotlin.math.sin

/**
 * The smart recorder page (R8), opened from MainActivity's home card: headset over SCO, live
 * transcript and its second pass (the route opens a card with a usable permission as a member's),
 * review (T4), the card's daily ASR quota.
 */
@RunWith(RobolectricTestRunner::class)
class SmartRecorderTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val backend get() = TestSupport.backend
    private lateinit var phone: String
    private val code get() = "MC-$phone"
    private val engine get() = SpeechEngineProvider.getManager(TestSupport.app)
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        ModelRepository.instance = null
        ScoManager.instance = null
        SpeechEngineProvider.loadedLanguage = null
        HfpManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        phone = HomeTest().apply { setUp() }.phone
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        // A free card allowing 600 s of recognition a day; the streaming and second-pass models on the backend.
        val card = TestSupport.card("card-$phone", code)
        card.add("permissions", JsonParser.parseString(
            """[{"permission_level":"free","language":"zh","is_main":true,"days_remaining":30,
               "is_expired":false,"daily_limits":{"asr":600}}]"""))
        backend.addMachine(phone, TestSupport.machine(code))
        backend.addCard(phone, card)
        BleFixtures.serveModels(phone)
    }

    @After
    fun close() = scenario?.close() ?: Unit

    /** A bonded headset whose hands-free link is up. */
    private fun headset(): BluetoothDevice {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        val proxy = Shadow.newInstanceOf(BluetoothHeadset::class.java)
        shadowOf(proxy).addConnectedDevice(device)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, proxy)
        shadowOf(adapter).setBondedDevices(setOf(device))
        return device
    }

    /** The page as a tap on the home card opens it; the headset's SCO link comes up, once the page asks for it, if [sco]. */
    private fun openPage(sco: Boolean) {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { shown("T-card-$phone") > 0 }
        rule.onNodeWithText("T-card-$phone").performClick()
        waitFor { shown("开始录音") > 0 }
        if (sco) {
            waitFor { shown("正在连接耳机...") > 0 }
            TestSupport.app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
            waitFor { shown("耳机已连接") > 0 }
        }
    }

    /** The microphone hears two tones (Hz, seconds) with pauses; true once it is all read. */
    private fun microphone(first: Pair<Int, Double> = 300 to 0.8, second: Pair<Int, Double> = 500 to 0.8): () -> Boolean {
        val pcm = java.nio.ShortBuffer.wrap(listOf(first, 0 to 2.0, second, 0 to 2.0).flatMap { (hz, sec) ->
            List((sec * 16000).toInt()) { i -> if (hz == 0) 0 else (8000 * sin(2 * PI * hz * i / 16000)).toInt().toShort() }
        }.toShortArray())
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Nothing until the engine runs: a real microphone delivers in real time, this one at once.
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int =
                if (!engine.running) 0 else minOf(size, pcm.remaining()).also { pcm.get(data, offset, it) }
        })
        return { !pcm.hasRemaining() }
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(1200) { if (!what()) { rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertTrue(what())
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    private fun saved() = runBlocking { RecordingManager.recordingDao.loadAllRecordings(code) }

    /** Records the microphone's [seconds] from the start button to the saved recording. */
    private fun recordAndSave(heard: () -> Boolean, seconds: Double = 5.5) {
        rule.onNodeWithText("开始录音").performClick()
        waitFor { heard() && engine.elapsedSeconds >= seconds }
        rule.onNodeWithText("停止录音").performClick()
        rule.onNodeWithText("停止并保存").performClick()
        waitFor { saved().isNotEmpty() }
        repeat(5) { rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idle() }
    }

    // A headset recording is transcribed live, each sentence shown once, its final replaced in
    // place by the second pass; it is saved with its timeline and its seconds counted as usage
    @Test
    fun aHeadsetRecordingIsTranscribedLiveAndSavedWithItsUsage() {
        headset()
        val heard = microphone()
        openPage(sco = true)
        recordAndSave(heard)
        val recording = saved().single()
        // The stand-in's second pass hears each 0.8 s tone as "jj", the streaming pass as "cc".
        assertEquals(listOf("jj", "jj"), recording.content.lines())
        assertEquals(2, shown("jj"))
        assertEquals(0, shown("cc"))
        assertEquals(2, org.json.JSONArray(recording.timelineJson).length())
        // The recorded seconds reach the backend as the card's "asr" usage of today.
        waitFor { synchronized(backend) { backend.usageCounts[stubs.backend.StubBackend.UsageKey(phone, code, LocalDate.now().toString(), "asr")] ?: 0 } == 5 }
    }

    // With STRICT review, each final sentence goes to the Aliyun Green call (on the stand-in); a
    // sentence holding a listed word is blocked (not shown, saved as ***), a clean one passes.
    @Test
    fun strictReviewBlocksASentenceWithAListedWordAndPassesACleanOne() {
        // The stand-in's second pass hears the 0.8 s tone as "jj" and the 0.5 s one as "kk".
        synchronized(backend) { backend.reviewMode = "STRICT"; backend.blockedWords += "jj" }
        try {
            headset()
            val heard = microphone(second = 500 to 0.5)
            openPage(sco = true)
            recordAndSave(heard, 5.2)
            val status = GuardrailCoordinator.state.value
            assertEquals(ReviewMode.STRICT to true, status.mode to status.partialFailure)
            assertEquals(listOf("***", "kk"), saved().single().content.lines())
            assertEquals(0, shown("jj"))
            assertEquals(1, shown("kk"))
        } finally {
            synchronized(backend) { backend.reviewMode = "OFF"; backend.blockedWords.clear() }
        }
    }

    // A card over its daily quota offers the upgrade instead of recording; the route passes no
    // upgrade page, so the offer just closes
    @Test
    fun aCardOverItsDailyQuotaOffersTheUpgradeInsteadOfRecording() {
        synchronized(backend) { backend.usageCounts[stubs.backend.StubBackend.UsageKey(phone, code, LocalDate.now().toString(), "asr")] = 600 }
        headset()
        openPage(sco = true)
        rule.onNodeWithText("开始录音").performClick()
        waitFor { shown("今日录音额度已用完 (600/600 秒)") == 1 }
        rule.onNodeWithText("升级会员").performClick()
        waitFor { shown("今日录音额度已用完") == 0 }
        assertEquals(1, shown("开始录音"))
    }

    @Test
    fun withoutAConnectedHeadsetNothingRecords() {
        openPage(sco = false)
        assertEquals(1, shown("耳机未连接"))
        rule.onNodeWithText("开始录音").performClick()
        waitFor { shown("请先连接蓝牙耳机") == 1 }
        assertEquals(1, shown("开始录音"))
    }
}
