package com.renvavik.maiot_android

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.entity.RecordingEntity
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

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

    private fun share(entry: Int) {
        rule.onNodeWithText(label(R.string.common_share)).performClick()
        rule.onNode(hasText(label(entry)) and hasAnyAncestor(isPopup())).performClick()
    }

    /** The chooser the app started last: the text it offers. */
    private fun sharedText(): String {
        val chooser = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    // AI5: the polished text goes to the share chooser with the AIGC notice once, and the share is counted
    @Test
    fun thePolishedTextIsSharedWithTheAigcNotice() = openRecording { rec ->
        rule.onNodeWithText(label(R.string.ai_polish)).performClick()
        HomeTest.waitFor { stored(rec.detailId)?.transcription != null }
        share(R.string.ai_polish)
        val notice = label(R.string.ai_generated_notice)
        assertEquals("${rec.usageTime}${stored(rec.detailId)!!.transcription}\n\n$notice", sharedText())
        HomeTest.waitFor { runBlocking { UsageManager.getTodayUsage(code, "share") } == 1 }
    }

    // AI6: a free account's AI action is refused with the upgrade prompt; the products route gives no upgrade target, so it closes
    @Test
    fun aFreeAccountIsOfferedTheUpgradeInsteadOfTheSummary() = openRecording(member = false) { rec ->
        rule.onNodeWithText(label(R.string.ai_summary)).performClick()
        HomeTest.waitFor { shown(label(R.string.upgrade_limit_reached_title)) }
        rule.onNodeWithText(label(R.string.common_confirm)).performClick()
        HomeTest.waitFor { !shown(label(R.string.upgrade_limit_reached_title)) }
        assertNull(stored(rec.detailId)!!.summary)
    }
}
