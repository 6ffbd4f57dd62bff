package com.renvavik.maiot_android

import app.model.ModelRepository
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.AllowedOutcome
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.DenyReason
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ModelDownloadState
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.data.manager.PermissionChecker
import android.os.Looper
import com.renvavik.maiot_android.speech.MgSpeechManager
import app.entity.RecordingEntity
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.OfflineTranscriptionTask
import com.renvavik.maiot_android.speech.RecordingController
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import org.junit.Assert.assertFalse
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    private val backend get() = TestSupport.backend
    private lateinit var phone: String

    @Before
    fun setUp() {
        ModelRepository.instance = null
        TestSupport.startWithConsent()
        phone = "139" + (10000000 + (Math.random() * 8_999_999).toInt())
        TestSupport.signIn(phone)
    }

    /** A card whose permission has the given level and daily ASR limit (seconds). */
    private fun card(level: String, asrLimit: Int) = runBlocking {
        val card = TestSupport.card("card-$phone", "MC-$phone")
        card.add("permissions", JsonParser.parseString(
            """[{"permission_level":"$level","language":"zh","is_main":true,"days_remaining":30,
               "is_expired":false,"daily_limits":{"asr":$asrLimit,"summary":0}}]"""))
        backend.addMachine(phone, TestSupport.machine("MC-$phone"))
        backend.addCard(phone, card)
        DeviceManager.refreshDevices(phone)
    }

    /** A model zip: a folder named by the code holding tokens.txt (words made of the given letters) and the model file. */
    private fun modelZip(code: String, modelFile: String, letters: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("$code/tokens.txt"))
            zip.write(("<blk> 0\n" + letters.mapIndexed { i, c -> "\u2581$c$c ${i + 1}" }.joinToString("\n")).toByteArray())
            zip.putNextEntry(ZipEntry("$code/$modelFile"))
            zip.write(ByteArray(64) { it.toByte() })
        }
        return bytes.toByteArray()
    }

    private fun serveModels() {
        backend.addModel("streaming_zh", "1", modelZip("streaming_zh", "encoder.int8.onnx", "abcdefg"), false)
        backend.addModel("sensevoice", "1", modelZip("sensevoice", "model.int8.onnx", "hijklmn"), true)
    }

    /** 16 kHz speech stand-in: each part is (tone Hz, seconds), 0 Hz being silence. */
    private fun audio(vararg parts: Pair<Int, Double>): ShortArray = parts.flatMap { (hz, sec) ->
        List((sec * 16000).toInt()) { i -> if (hz == 0) 0 else (8000 * sin(2 * PI * hz * i / 16000)).toInt().toShort() }
    }.toShortArray()

    private fun readyEngine(member: Boolean): MgSpeechManager = runBlocking {
        serveModels()
        card(if (member) "vip" else "free", 600)
        assertTrue(ModelManager.checkModels(ModelManager.getAvailableModels("zh", member)).isSuccess)
        MgSpeechManager(TestSupport.app).also { m ->
            assertTrue(m.initialize("zh", member))
            if (member) repeat(300) { if (!m.offlineEnabled) Thread.sleep(100) }
        }
    }

    /** The microphone: Robolectric's AudioRecord reads the PCM of a WAV file; true once all is read. */
    private fun microphone(wav: java.io.File): () -> Boolean {
        val pcm = java.nio.ByteBuffer.wrap(wav.readBytes(), 44, wav.length().toInt() - 44)
            .order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int =
                minOf(size, pcm.remaining()).also { pcm.get(data, offset, it) }
        })
        return { !pcm.hasRemaining() }
    }

    @Test
    fun liveRecognitionGivesPartialsAndPunctuatedFinalsAndAMemberSecondPass() {
        val m = readyEngine(member = true)
        val results = mutableListOf<Triple<String, Boolean, Boolean>>()
        m.onResult = { text, isFinal, isReplacement, _, _, _, _ -> results.add(Triple(text, isFinal, isReplacement)) }
        val drained = microphone(wavFile(audio(300 to 0.6, 0 to 0.3, 500 to 0.8, 0 to 2.0, 400 to 1.0, 0 to 2.0)))
        m.startRecognition()
        assertTrue(m.audioCapture.start())
        repeat(600) { if (!drained() || m.elapsedSeconds < 6.7) Thread.sleep(50) }
        val result = m.stopRecognitionWithResult()
        shadowOf(Looper.getMainLooper()).idle()
        // Two utterances: streamed partials, finals punctuated at the endpoint, then the
        // member's offline pass replaces each segment in the saved text.
        assertEquals(2, result.getString("fullText").lines().size)
        assertEquals(2, result.getJSONArray("timeline").length())
        assertTrue(results.any { !it.second && it.first.isNotEmpty() && !it.first.endsWith("。") })
        val streamedFinals = results.filter { it.second && it.first.endsWith("。") }.map { it.first }.toSet()
        assertEquals(2, streamedFinals.size)
        assertTrue(result.getString("fullText").lines().none { it in streamedFinals })
    }

    private fun wavFile(pcm: ShortArray): java.io.File {
        val file = java.io.File(TestSupport.app.filesDir, "saved-${System.nanoTime()}.wav")
        val w = audio.WavFileWriter(file.path, 0)
        w.openFile()
        w.writeFloatSamples(pcm.size, FloatArray(pcm.size) { pcm[it] / 32768f })
        w.close()
        return file
    }

    @Test
    fun aSavedFileIsTranscribedOfflineIntoTheRecordingWithSpeakerLabels() = runBlocking {
        readyEngine(member = true)
        val file = wavFile(audio(200 to 2.0, 0 to 1.0, 700 to 2.0, 0 to 1.0, 200 to 2.0))
        val id = "rec-$phone"
        RecordingManager.saveRecording(RecordingEntity(id, "MC-$phone", "2026-01-01", "正在准备转写...", audioPath = file.path,
            recognitionLang = "zh", isMemberRecord = true))
        RecordingController.launchDetailJob(TestSupport.app, id, file.path)
        RecordingController.jobsByDetail[id]?.join()
        val saved = RecordingManager.recordingDao.getById(id)!!
        assertEquals(3, saved.content.trim().lines().size)
        assertEquals(3, org.json.JSONArray(saved.timelineJson).length())

        launch { OfflineTranscriptionTask(TestSupport.app, id, file.path, true, "zh", true).run() }.join()
        val labelled = RecordingManager.recordingDao.getById(id)!!.content.trim().lines()
        assertEquals(listOf("说话人 1", "说话人 2", "说话人 1"), labelled.map { it.substringBefore("：") })
    }

    @Test
    fun asrQuotaDeniesAFreeCardOverItsDailyLimitAndAllowsMembers() = runBlocking {
        card("free", 60)
        assertEquals(AllowedOutcome.INSTANCE, PermissionChecker.checkAsrPermission("MC-$phone", PermissionChecker.findPermission("MC-$phone"), "zh"))
        synchronized(backend) {
            backend.usageCounts[stubs.backend.StubBackend.UsageKey(phone, "MC-$phone", LocalDate.now().toString(), "asr")] = 75
        }
        com.renvavik.maiot_android.data.manager.UsageManager.prefs!!.edit().remove("usage_cache_MC-$phone").commit()
        val denied = PermissionChecker.checkAsrPermission("MC-$phone", PermissionChecker.findPermission("MC-$phone"), "zh")
        assertEquals(DeniedOutcome(DenyReason.DAILY_LIMIT_REACHED, 75, 60), denied)
        assertEquals(0, PermissionChecker.remainingAiQuota("MC-$phone", PermissionChecker.findPermission("MC-$phone"), "asr"))
        assertEquals(DeniedOutcome(DenyReason.FEATURE_DISABLED, 0, 0),
            PermissionChecker.checkAiFeaturePermission("MC-$phone", PermissionChecker.findPermission("MC-$phone"), "ai_summary"))

        card("vip", 60)
        assertEquals(AllowedOutcome.INSTANCE, PermissionChecker.checkAsrPermission("MC-$phone", PermissionChecker.findPermission("MC-$phone"), "zh"))
    }

    @Test
    fun missingModelsAreDownloadedCheckedAndUnpacked() = runBlocking {
        serveModels()
        card("vip", -1)
        SpeechEngineProvider.preWarm(TestSupport.app, "zh", true)
        assertFalse(SpeechEngineProvider.isWarmed("zh", true))
        assertEquals(listOf("streaming_zh", "sensevoice"), ModelManager.getAvailableModels("zh", true))
        assertTrue(ModelManager.checkModels(ModelManager.getAvailableModels("zh", true)).isSuccess)
        assertEquals(ModelDownloadState.AllSuccess(listOf("streaming_zh", "sensevoice")), ModelManager.downloadState.value)
        assertEquals(emptyList<String>(), ModelManager.getAvailableModels("zh", true))
        assertTrue(java.io.File(ModelManager.getModelPath("zh"), "tokens.txt").isFile)
        SpeechEngineProvider.preWarm(TestSupport.app, "zh", false)
        repeat(300) { if (!SpeechEngineProvider.isWarmed("zh", false)) Thread.sleep(100) }
        assertTrue(SpeechEngineProvider.isWarmed("zh", false))
    }

    @Test
    fun withoutItsModelTheEngineDoesNotStart() {
        // Nothing downloaded and no bundled model: the streaming engine reports failure.
        assertFalse(MgSpeechManager(TestSupport.app).initialize("en", false))
    }

    @Test
    fun aCorruptDownloadFailsItsMd5CheckAndInstallsNothing() = runBlocking {
        serveModels()
        backend.modelFiles["streaming_zh-v1.zip"] = modelZip("streaming_zh", "encoder.int8.onnx", "xyz")
        card("free", 600)
        assertTrue(ModelManager.checkModels(listOf("streaming_zh")).isFailure)
        assertEquals(ModelDownloadState.Error("streaming_zh", "文件校验失败，请重试"), ModelManager.downloadState.value)
        assertEquals(listOf("streaming_zh"), ModelManager.getAvailableModels("zh", false))
    }
}
