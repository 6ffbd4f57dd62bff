package com.renvavik.maiot_android

import android.os.Looper
import app.entity.RecordingEntity
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailEvent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RetryEvent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.StringMsg
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import language.LanguageItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordDetailScreen
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.activity.ComponentActivity
import org.robolectric.Shadows.shadowOf
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlinx.coroutines.CoroutineScope
import com.renvavik.maiot_android.ui.components.audio.AudioPlayerDialog

@RunWith(RobolectricTestRunner::class)
class RecordingsTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val phone = "13900000010"
    private val machineCode = "MC-REC"
    private val text = "今天的会议讨论了新产品的发布计划。  市场部希望在三月上线！！技术部认为需要再测试两周。最后决定先做小范围试用。"

    /** Signs in, lists a recorder card (a member card unless [member] is false) and saves one recording. */
    private fun recording(member: Boolean = true, audio: File? = null): RecordingEntity {
        TestSupport.startWithConsent()
        TestSupport.signIn(phone)
        val card = TestSupport.card("card-rec", machineCode)
        if (member) card.getAsJsonArray("permissions").add(JsonParser.parseString("""{"permission_level":"vip","days_remaining":30}"""))
        TestSupport.backend.addMachine(phone, TestSupport.machine(machineCode))
        TestSupport.backend.addCard(phone, card)
        val rec = RecordingEntity(
            detailId = "rec-${System.nanoTime()}", machineCode = machineCode, usageTime = "2026-12-16 10:00:00",
            content = text, audioPath = audio?.absolutePath, recognitionLang = "zh", isMemberRecord = false
        )
        runBlocking {
            DeviceManager.refreshDevices(phone)
            assertTrue(RecordingManager.saveRecording(rec))
        }
        return rec
    }

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Three seconds of silence as a 16 kHz mono WAV. */
    private fun wav() = File(TestSupport.app.filesDir, "play.wav").also {
        AudioSystem.write(
            AudioInputStream(ByteArray(16000 * 2 * 3).inputStream(), AudioFormat(16000f, 16, 1, true, false), 16000L * 3),
            AudioFileFormat.Type.WAVE, it
        )
    }

    private fun stored(id: String) = runBlocking { RecordingManager.recordingDao.loadRecording(id) }

    /** Today's usage as the app counts it (server cache plus what waits for upload). */
    private fun usage(type: String) = runBlocking { UsageManager.getTodayUsage(machineCode, type) }

    private fun detail(rec: RecordingEntity) = RecordDetailViewModel().also { vm ->
        vm.loadRecording(rec.detailId)
        until("the recording") { vm.state.value.recording != null }
    }

    @Test
    fun polishStreamsSavesAndRecordsUsage() {
        val rec = recording()
        val vm = detail(rec)
        val before = usage("ai_polish")
        vm.polish()
        until("the polish") { vm.state.value.showPolished }
        val polished = vm.state.value.polishedText
        assertTrue(polished.startsWith("今天的会议讨论了新产品的发布计划。 市场部希望在三月上线！技术部"))
        until("the saved polish") { stored(rec.detailId)?.transcription == polished }
        until("the usage") { usage("ai_polish") == before + 1 }
    }

    @Test
    fun summaryComesBackInSectionsAndIsStored() {
        val rec = recording()
        val vm = detail(rec)
        vm.summarize()
        until("the summary") { vm.state.value.summaryData != null }
        val data = vm.state.value.summaryData!!
        assertEquals("今天的会议讨论了新产品的发布计划", data.mainTitle)
        assertEquals(2, data.sections.size)
        until("the stored summary") { stored(rec.detailId)?.summary != null }
        val saved = JSONObject(stored(rec.detailId)!!.summary!!).getJSONObject("summary")
        assertEquals(2, saved.getJSONArray("sections").length())
    }

    @Test
    fun translationIsStoredWithItsLanguage() {
        val rec = recording()
        val vm = detail(rec)
        vm.translate(LanguageItem("en", "英语", null))
        until("the translation") { vm.state.value.activeTab == 1 }
        assertEquals("en", stored(rec.detailId)!!.translationLang)
        assertEquals("[en] $text", stored(rec.detailId)!!.translation)
    }

    @Test
    fun aFailedAiCallShowsTheError() {
        val rec = recording()
        val vm = detail(rec)
        val events = mutableListOf<Any>()
        val provider = TestSupport.backend.config.getAsJsonObject("AI").getAsJsonObject("providers").getAsJsonObject("deepseek")
        val key = provider.get("api_key").asString
        provider.addProperty("api_key", "revoked")
        try {
            vm.viewModelScope.launch(Dispatchers.Unconfined) { vm.events.collect { events.add(it) } }
            vm.polish()
            until("the error") { events.any { it is RecordDetailEvent.UpdateCache && it.isError } }
        } finally {
            provider.addProperty("api_key", key)
        }
        val message = (events.first { it is RecordDetailEvent.UpdateCache } as RecordDetailEvent.UpdateCache).message as StringMsg
        assertTrue(message.message, message.message.startsWith("AI 请求失败"))
        assertFalse(vm.state.value.isPolishing)
        assertEquals(null, stored(rec.detailId)!!.transcription)
    }

    @Test
    fun historyListsTheCardsRecordingsAndDeleteTakesTheFiles() {
        val audio = File(TestSupport.app.filesDir, "rec-audio.wav").apply { writeBytes(ByteArray(64)) }
        val rec = recording(audio = audio)
        val other = rec.copy(detailId = "rec-other-${System.nanoTime()}", machineCode = "MC-OTHER")
        runBlocking {
            RecordingManager.saveRecording(other)
            RecordingManager.loadRecordings(machineCode)
        }
        val listed = RecordingManager.recordingsStateFlow.value.map { it.detailId }
        assertTrue(rec.detailId in listed)
        assertFalse(other.detailId in listed)
        val vm = detail(rec)
        val mindMap = File(TestSupport.app.filesDir, "mm.png").apply { writeBytes(ByteArray(8)) }
        runBlocking { RecordingManager.recordingDao.saveRecording(vm.state.value.recording!!.copy(mindMapPath = mindMap.path)) }
        val events = mutableListOf<Any>()
        vm.viewModelScope.launch(Dispatchers.Unconfined) { vm.events.collect { events.add(it) } }
        vm.deleteRecording()
        until("the deletion") { events.any { it is RetryEvent } }
        assertEquals(null, stored(rec.detailId))
        assertFalse(audio.exists())
        assertFalse(mindMap.exists())
        assertFalse(rec.detailId in RecordingManager.recordingsStateFlow.value.map { it.detailId })
    }

    @Test
    fun detailPageOpensWithItsTabsAndShowsTheSummary() {
        val rec = recording()
        compose.setContent { RecordDetailScreen(rec.detailId, {}, {}) }
        compose.waitUntil(15_000) { compose.onAllNodesWithText(rec.usageTime).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).assertExists()
        compose.onNodeWithText("总结").performClick()
        compose.onNode(hasText("AI 总结") and hasClickAction()).performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("今天的会议讨论了新产品的发布计划").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("• 技术部认为需要再测试两周").assertExists()
    }

    @Test
    fun playerDialogPlaysTheFileAndCloses() {
        val wav = wav()
        var closed = false
        compose.setContent { AudioPlayerDialog(true, wav.path, null) { closed = true } }
        compose.waitUntil(15_000) { compose.onAllNodesWithText("00:00 / 00:03").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("播放").performClick()
        compose.onNodeWithText("暂停").assertExists()
        compose.onNodeWithText("关闭").performClick()
        assertTrue(closed)
        compose.onNodeWithText("播放").assertExists()
    }
}
