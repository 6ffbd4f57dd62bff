package com.renvavik.maiot_android

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.bluetooth.HfpManager
import app.bluetooth.ScoManager
import app.model.ModelRepository
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.ReviewMode
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderProductScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioRecord
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin

/** The smart recorder page (R8): headset over SCO, live transcript, review (T4), the card's daily ASR quota. */
@RunWith(RobolectricTestRunner::class)
class SmartRecorderTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = TestSupport.withComponentActivity(compose)

    private val backend get() = TestSupport.backend
    private lateinit var phone: String
    private val code get() = "MC-$phone"
    private lateinit var vm: SmartRecorderViewModel
    private var upgradeOpened = false

    @Before
    fun setUp() {
        ModelRepository.instance = null
        ScoManager.instance = null
        SpeechEngineProvider.loadedLanguage = null
        HfpManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        TestSupport.startWithConsent()
        phone = "138" + (10000000 + (Math.random() * 8_999_999).toInt())
        TestSupport.signIn(phone)
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        // A free card allowing 600 s of recognition a day, and its streaming model on the backend.
        val card = TestSupport.card("card-$phone", code)
        card.add("permissions", JsonParser.parseString(
            """[{"permission_level":"free","language":"zh","is_main":true,"days_remaining":30,
               "is_expired":false,"daily_limits":{"asr":600}}]"""))
        backend.addMachine(phone, TestSupport.machine(code))
        backend.addCard(phone, card)
        backend.addModel("streaming_zh", "1", modelZip, false)
        runBlocking { DeviceManager.refreshDevices(phone) }
        assertTrue(runBlocking { ModelManager.checkModels(ModelManager.getAvailableModels("zh", false)) }.isSuccess)
    }

    private val modelZip: ByteArray by lazy { zip }

    private val zip get() = zip("streaming_zh", "encoder.int8.onnx", "abcdefg")

    private fun zip(code: String, modelFile: String, letters: String) = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("$code/tokens.txt"))
            zip.write(("<blk> 0\n" + letters.mapIndexed { i, c -> "\u2581$c$c ${i + 1}" }.joinToString("\n")).toByteArray())
            zip.putNextEntry(ZipEntry("$code/$modelFile"))
            zip.write(ByteArray(64) { it.toByte() })
        }
    }.toByteArray()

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

    /** The page as the smart-recorder route opens it; the headset's SCO link comes up, once the engine is ready, if [sco]. */
    private fun openPage(sco: Boolean, member: Boolean = false) {
        vm = SmartRecorderViewModel(TestSupport.app)
        compose.setContent { RecorderProductScreen("card-$phone", code, "T-card-$phone", member, "zh", {}, { upgradeOpened = true }, vm) }
        compose.waitForIdle()
        if (sco) {
            waitFor { vm.uiState.value.isInitialized }
            TestSupport.app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
            shadowOf(Looper.getMainLooper()).idle()
        }
        compose.waitForIdle()
    }

    /** The microphone hears two tones (Hz, seconds) with pauses; true once it is all read. */
    private fun microphone(first: Pair<Int, Double> = 300 to 0.8, second: Pair<Int, Double> = 500 to 0.8): () -> Boolean {
        val pcm = java.nio.ShortBuffer.wrap(listOf(first, 0 to 2.0, second, 0 to 2.0).flatMap { (hz, sec) ->
            List((sec * 16000).toInt()) { i -> if (hz == 0) 0 else (8000 * sin(2 * PI * hz * i / 16000)).toInt().toShort() }
        }.toShortArray())
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Nothing until the engine runs: a real microphone delivers in real time, this one at once.
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int =
                if (!vm.speechEngine.running) 0 else minOf(size, pcm.remaining()).also { pcm.get(data, offset, it) }
        })
        return { !pcm.hasRemaining() }
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(1200) { if (!what()) { compose.waitForIdle(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertTrue(what())
    }

    @Test
    fun aHeadsetRecordingIsTranscribedLiveAndSavedWithItsUsage() {
        headset()
        val heard = microphone()
        openPage(sco = true)
        assertTrue(vm.uiState.value.isScoConnected && vm.uiState.value.isInitialized)
        assertEquals(600, vm.uiState.value.remainingQuotaSeconds)

        compose.onNodeWithText("开始录音").performClick()
        waitFor { heard() && vm.speechEngine.elapsedSeconds >= 5.5 }
        compose.onNodeWithText("停止录音").performClick()
        compose.onNodeWithText("停止并保存").performClick()
        waitFor { !vm.isStarting && vm.sentenceList.size == 2 }
        // The page shows each recognized sentence.
        vm.sentenceList.forEach { assertTrue(compose.onAllNodesWithText(it.textOnline).fetchSemanticsNodes().isNotEmpty()) }

        val saved = runBlocking { RecordingManager.recordingDao.loadAllRecordings(code) }.single()
        assertEquals(vm.sentenceList.size, saved.content.lines().size)
        assertEquals(2, org.json.JSONArray(saved.timelineJson).length())
        // The recorded seconds reach the backend as the card's "asr" usage of today.
        waitFor { synchronized(backend) { backend.usageCounts[stubs.backend.StubBackend.UsageKey(phone, code, LocalDate.now().toString(), "asr")] ?: 0 } == 5 }
    }

    /** Records the microphone's [seconds] from the start button to the saved recording. */
    private fun recordAndSave(heard: () -> Boolean, seconds: Double = 5.5) {
        compose.onNodeWithText("开始录音").performClick()
        waitFor { heard() && vm.speechEngine.elapsedSeconds >= seconds }
        compose.onNodeWithText("停止录音").performClick()
        compose.onNodeWithText("停止并保存").performClick()
        // isStarting is raised only once the stop's coroutine runs, so the wait is for the saved recording too.
        waitFor { !vm.isStarting && runBlocking { RecordingManager.recordingDao.loadAllRecordings(code) }.isNotEmpty() }
        repeat(5) { compose.waitForIdle(); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    // T4: with STRICT review, each final sentence goes to the Aliyun Green call (on the stand-in); a
    // sentence holding a listed word is blocked (not shown, saved as ***), a clean one passes.
    @Test
    fun strictReviewBlocksASentenceWithAListedWordAndPassesACleanOne() {
        // The stand-in recogniser hears the 0.8 s tone as "cc" and the 0.5 s one as "dd".
        synchronized(backend) { backend.reviewMode = "STRICT"; backend.blockedWords += "cc" }
        try {
            headset()
            val heard = microphone(second = 500 to 0.5)
            openPage(sco = true)
            recordAndSave(heard, 5.2)
            val clean = vm.sentenceList.single().textOnline
            assertEquals("dd。", clean)
            assertEquals(1, shown(clean))
            assertEquals(0, compose.onAllNodesWithText("cc", substring = true).fetchSemanticsNodes().size)
            val status = GuardrailCoordinator.state.value
            assertEquals(ReviewMode.STRICT to true, status.mode to status.partialFailure)
            val saved = runBlocking { RecordingManager.recordingDao.loadAllRecordings(code) }.single()
            assertEquals(listOf("***", clean), saved.content.lines())
        } finally {
            synchronized(backend) { backend.reviewMode = "OFF"; backend.blockedWords.clear() }
        }
    }

    // R8: a member's sentence is shown once, its reviewed final replaced in place by the second pass.
    @Test
    fun aMemberSeesEachSentenceOnceThenItsSecondPass() {
        backend.addModel("sensevoice", "1", zip("sensevoice", "model.int8.onnx", "hijklmn"), true)
        runBlocking { DeviceManager.refreshDevices(phone) }
        assertTrue(runBlocking { ModelManager.checkModels(ModelManager.getAvailableModels("zh", true)) }.isSuccess)
        headset()
        val heard = microphone()
        openPage(sco = true, member = true)
        recordAndSave(heard)
        assertEquals(listOf(0, 1), vm.sentenceList.map { it.index })
        val secondPass = vm.sentenceList.map { it.textSV!! }
        assertEquals(listOf("jj", "jj"), secondPass)
        assertEquals(2, shown("jj"))
        assertEquals(0, shown(vm.sentenceList[0].textOnline))
        assertEquals(secondPass, runBlocking { RecordingManager.recordingDao.loadAllRecordings(code) }.single().content.lines())
    }

    @Test
    fun aCardOverItsDailyQuotaOffersTheUpgradeInsteadOfRecording() {
        synchronized(backend) { backend.usageCounts[stubs.backend.StubBackend.UsageKey(phone, code, LocalDate.now().toString(), "asr")] = 600 }
        headset()
        openPage(sco = true)
        compose.onNodeWithText("开始录音").performClick()
        waitFor { vm.uiState.value.showUpgradeDialog }
        assertFalse(vm.uiState.value.isRecording)
        assertEquals(600 to 600, vm.uiState.value.currentUsage to vm.uiState.value.dailyLimit)
        compose.onNodeWithText("升级会员").performClick()
        waitFor { upgradeOpened }
        assertFalse(vm.uiState.value.showUpgradeDialog)
    }

    @Test
    fun withoutAConnectedHeadsetNothingRecords() {
        openPage(sco = false)
        assertFalse(vm.uiState.value.isScoConnected || vm.uiState.value.isConnectingSco)
        compose.onNodeWithText("开始录音").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("请先连接蓝牙耳机").assertExists()
        assertFalse(vm.uiState.value.isRecording)
    }
}
