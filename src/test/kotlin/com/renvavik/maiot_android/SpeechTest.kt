/*
 * Tests how speech models reach the device. The test backend serves zip archives built in memory,
 * and a card grants a zh permission. ModelManager downloads, verifies and unpacks the archives
 * before SpeechEngineProvider can warm an engine. Each test signs in a newly numbered account and
 * registers the models and a card. It then drives checkModels and reads downloadState and
 * getAvailableModels to see what is installed or still missing.
 */
package com.renvavik.maiot_android

import app.model.ModelRepository
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ModelDownloadState
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import org.junit.Assert.assertFalse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    private val backend get() = TestSupport.backend
    private lateinit var phone: String

    @Before
    fun setUp() {
        ModelRepository.instance = null
        TestSupport.startWithConsent()
        // Math.random() * 8_999_999 stays below 8_999_999, so the suffix runs from 10000000 to
        // 18999998 and the number always has eleven digits; for example, 0.5 gives 13914499999.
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
        // Inside runBlocking, so the device list is refreshed from the backend before card
        // returns.
        DeviceManager.refreshDevices(phone)
    }

    /** A model zip: a folder named by the code holding tokens.txt (words made of the given letters) and the model file. */
    private fun modelZip(code: String, modelFile: String, letters: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("$code/tokens.txt"))
            // The blank token comes first at id 0. Then each letter becomes one word, doubled
            // after a U+2581 marker and numbered from 1: "ab" gives "▁aa 1" and "▁bb 2".
            zip.write(("<blk> 0\n" + letters.mapIndexed { i, c -> "\u2581$c$c ${i + 1}" }.joinToString("\n")).toByteArray())
            zip.putNextEntry(ZipEntry("$code/$modelFile"))
            // The model bytes are the same in every archive, so only the token list makes one
            // archive's checksum differ from another's.
            zip.write(ByteArray(64) { it.toByte() })
        }
        return bytes.toByteArray()
    }

    private fun serveModels() {
        backend.addModel("streaming_zh", "1", modelZip("streaming_zh", "encoder.int8.onnx", "abcdefg"), false)
        // Both models are at version 1. With the flag true, getAvailableModels("zh", ...) lists
        // both; with false, it lists only streaming_zh.
        backend.addModel("sensevoice", "1", modelZip("sensevoice", "model.int8.onnx", "hijklmn"), true)
    }

    @Test
    fun missingModelsAreDownloadedCheckedAndUnpacked() = runBlocking {
        serveModels()
        card("vip", -1)
        SpeechEngineProvider.preWarm(TestSupport.app, "zh", true)
        assertFalse(SpeechEngineProvider.isWarmed("zh", true))
        assertEquals(listOf("streaming_zh", "sensevoice"), ModelManager.getAvailableModels("zh", true))
        assertTrue(ModelManager.checkModels(ModelManager.getAvailableModels("zh", true)).isSuccess)
        // checkModels fetches both in the order given and reports them together once every one
        // succeeds.
        assertEquals(ModelDownloadState.AllSuccess(listOf("streaming_zh", "sensevoice")), ModelManager.downloadState.value)
        // Nothing is listed as missing any more, and tokens.txt under the zh model path shows the
        // archive was unpacked.
        assertEquals(emptyList<String>(), ModelManager.getAvailableModels("zh", true))
        assertTrue(java.io.File(ModelManager.getModelPath("zh"), "tokens.txt").isFile)
        SpeechEngineProvider.preWarm(TestSupport.app, "zh", false)
        // The streaming-only engine warms in the background, so this polls up to 300 times at 100
        // ms, about 30 s.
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
        // Replaces the bytes served for version 1 after addModel, so the download no longer
        // matches the checksum of the registered archive.
        backend.modelFiles["streaming_zh-v1.zip"] = modelZip("streaming_zh", "encoder.int8.onnx", "xyz")
        card("free", 600)
        assertTrue(ModelManager.checkModels(listOf("streaming_zh")).isFailure)
        assertEquals(ModelDownloadState.Error("streaming_zh", "文件校验失败，请重试"), ModelManager.downloadState.value)
        // A failed check installs nothing, so streaming_zh stays on the missing list.
        assertEquals(listOf("streaming_zh"), ModelManager.getAvailableModels("zh", false))
    }
}
