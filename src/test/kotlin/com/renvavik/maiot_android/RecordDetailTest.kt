package com.renvavik.maiot_android

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.adapter.i_2
import app.entity.RecordingEntity
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.security.guardrail.ReviewedSentence
import com.renvavik.maiot_android.security.guardrail.SentenceState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The record detail page's controls, reached from MainActivity: home -> a recorder card -> one of its recordings. */
@RunWith(RobolectricTestRunner::class)
class RecordDetailTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val text = "今天的会议讨论了新产品的发布计划。  市场部希望在三月上线！！技术部认为需要再测试两周。最后决定先做小范围试用。"
    private lateinit var code: String

    private fun label(id: Int) = TestSupport.app.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun stored(id: String) = runBlocking { RecordingManager.recordingDao.loadRecording(id) }

    /** Signs in with a recorder card (a member's unless [member] is false) holding one recording, and opens the recording. */
    private fun openRecording(member: Boolean = true, audio: File? = null, timeline: String? = null, block: (RecordingEntity) -> Unit) {
        val home = HomeTest().apply { setUp() }
        code = HomeTest.code()
        val card = TestSupport.card("card-$code", code, "recorder/wifiRecorder")
        if (member) card.getAsJsonArray("permissions").add(JsonParser.parseString("""{"permission_level":"vip","days_remaining":30}"""))
        TestSupport.backend.addMachine(home.phone, TestSupport.machine(code))
        TestSupport.backend.addCard(home.phone, card)
        val rec = RecordingEntity(
            detailId = "rec-${System.nanoTime()}", machineCode = code, usageTime = "2026-12-16 10:00:00", content = text,
            audioPath = audio?.path, recognitionLang = "zh", isMemberRecord = member, timelineJson = timeline
        )
        runBlocking { RecordingManager.saveRecording(rec) }
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { shown("T-card-$code") }
            rule.onNodeWithText("T-card-$code").performClick()
            HomeTest.waitFor { shown(rec.usageTime) }
            rule.onNodeWithText(rec.usageTime).performClick()
            HomeTest.waitFor { shown(label(R.string.ai_polish)) }
            block(rec)
        }
    }

    /** Taps the control (a button or a tab) that reads [text], outside the share menu. */
    private fun tap(text: String) = rule.onNode(hasText(text) and hasClickAction() and !hasAnyAncestor(isPopup())).performClick()

    /** Opens the header's share menu (the first share button on the page) and picks [entry]. */
    private fun share(entry: Int) {
        rule.onAllNodesWithText(label(R.string.common_share)).onFirst().performClick()
        rule.onNode(hasText(label(entry)) and hasAnyAncestor(isPopup())).performClick()
    }

    /** The chooser the app started last: the text it offers. */
    private fun sharedText(): String {
        val chooser = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** Taps the first control that reads [text]: the header's, ahead of the tab row's. */
    private fun tapFirst(text: String) = rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()

    private fun usage(type: String) = runBlocking { UsageManager.getTodayUsage(code, type) }

    // The polished text shows with the HUD's success in place of the sentences, which 原文 brings back;
    // it goes to the share chooser with the AIGC notice once, and the share is counted; the header's translate
    // button offers the translation languages, and choosing the stored one again reuses its translation
    @Test
    fun thePolishedTextShowsIsSharedWithTheAigcNoticeAndTranslated() = openRecording(timeline = TIMELINE) { rec ->
        tap(label(R.string.ai_polish))
        HomeTest.waitFor { stored(rec.detailId)?.transcription != null }
        val polished = stored(rec.detailId)!!.transcription!!
        HomeTest.waitFor { shown(polished) && shown(label(R.string.common_operation_success)) && !shown("第二句。") }
        rule.onAllNodes(hasText(label(R.string.record_detail_tab_transcript)) and hasClickAction()).onLast().performClick()
        HomeTest.waitFor { shown("第二句。") && !shown(polished) }
        share(R.string.ai_polish)
        val notice = label(R.string.ai_generated_notice)
        assertEquals("${rec.usageTime}$polished\n\n$notice", sharedText())
        HomeTest.waitFor { usage("share") == 1 && usage("ai_polish") == 1 }
        repeat(2) {
            tapFirst(label(R.string.common_translate_language))
            tap("英语")
            tap(label(R.string.common_confirm))
            HomeTest.waitFor { stored(rec.detailId)?.translation?.let { shown(it) } == true }
        }
        HomeTest.waitFor { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == label(R.string.ai_translation_exists) }
        assertEquals("en", stored(rec.detailId)!!.translationLang)
        assertEquals(1, usage("translate"))
    }

    // A free account's AI action is refused with the upgrade prompt; the products route gives no upgrade target, so it closes
    @Test
    fun aFreeAccountIsOfferedTheUpgradeInsteadOfTheSummary() = openRecording(member = false) { rec ->
        tap(label(R.string.record_detail_tab_summary))
        tap(label(R.string.ai_summary))
        HomeTest.waitFor { shown(label(R.string.upgrade_limit_reached_title)) }
        rule.onNodeWithText(label(R.string.common_confirm)).performClick()
        HomeTest.waitFor { !shown(label(R.string.upgrade_limit_reached_title)) }
        assertNull(stored(rec.detailId)!!.summary)
    }

    // A member's recording plays under its timeline's sentences (as the sentence store writes them): +/- jump, a tapped sentence seeks, play toggles
    @Test
    fun theRecordingPlaysUnderItsSentences() {
        val wav = File(TestSupport.app.filesDir, "detail.wav").also {
            AudioSystem.write(
                AudioInputStream(ByteArray(16000 * 2 * 3).inputStream(), AudioFormat(16000f, 16, 1, true, false), 16000L * 3),
                AudioFileFormat.Type.WAVE, it
            )
        }
        openRecording(audio = wav, timeline = TIMELINE) {
            HomeTest.waitFor { shown("第三句。") && shown("00:03") }
            rule.onNodeWithText("\uea89").performClick()
            HomeTest.waitFor { shown("00:02") }
            rule.onNodeWithText("第二句。").performScrollTo().performClick()
            HomeTest.waitFor { shown("00:01") }
            Thread.sleep(310)
            rule.onNodeWithText("\uea85").performClick()
            HomeTest.waitFor { shown("00:00") }
            rule.onNodeWithText("▶").performClick()
            // The pause glyph shows; the host's audio output takes the file at once, so the player may already have reached the end.
            HomeTest.waitFor { shown("\uea81") || ShadowLog.getLogsForTag("Maiot/MachineCodeAudioPlayer").any { it.msg == "播放完成" } }
        }
    }

    // The mind map drawn from the summary is saved, with its regenerate button; its share labels the image first, which the hidden PNG format of AigcImageUtils stops
    @Test
    fun theMindMapIsDrawnFromTheSummaryAndItsShareReportsTheLabelFailure() = openRecording { rec ->
        tap(label(R.string.record_detail_tab_summary))
        tap(label(R.string.ai_summary))
        HomeTest.waitFor { shown("• 技术部认为需要再测试两周") }
        tap(label(R.string.record_detail_tab_mindmap))
        tap(label(R.string.ai_mindmap_generate))
        HomeTest.waitFor { stored(rec.detailId)?.mindMapPath != null && shown(label(R.string.ai_regenerate)) }
        share(R.string.record_detail_tab_mindmap)
        HomeTest.waitFor { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == label(R.string.ai_image_share_failed) }
        assertNull(shadowOf(TestSupport.app).nextStartedActivity)
    }

    // A failed AI call shows its error and stores nothing
    @Test
    fun aFailedPolishShowsTheError() = openRecording { rec ->
        val provider = TestSupport.backend.config.getAsJsonObject("AI").getAsJsonObject("providers").getAsJsonObject("deepseek")
        val key = provider.get("api_key").asString
        provider.addProperty("api_key", "revoked")
        try {
            tap(label(R.string.ai_polish))
            HomeTest.waitFor { rule.waitForIdle(); ShadowToast.getTextOfLatestToast()?.startsWith("AI 请求失败") == true }
        } finally {
            provider.addProperty("api_key", key)
        }
        assertNull(stored(rec.detailId)!!.transcription)
    }

    private companion object {
        /** Three one-second sentences, as the sentence store of live recognition and transcription writes them. */
        val TIMELINE = i_2(29).apply {
            listOf("第一句。", "第二句。", "第三句。").forEachIndexed { i, text ->
                put(ReviewedSentence("s", i, 0, text, SentenceState.ACCEPTED, false, i.toDouble(), i + 1.0, true, null, tags = emptySet()))
            }
        }.json()
    }
}
