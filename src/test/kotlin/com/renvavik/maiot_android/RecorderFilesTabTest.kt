package com.renvavik.maiot_android

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
import com.renvavik.maiot_android.data.manager.RecordingManager
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The recorder page's files tab (R9, T2, P2), opened from MainActivity's home card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+w400dp-h1000dp")
class RecorderFilesTabTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun until(what: String, check: () -> Boolean) = TestSupport.until(what, 20_000, check)

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() = scenario?.close() ?: Unit

    private fun tap(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).performClick()

    /** Three seconds of tones as a 16 kHz mono WAV. */
    private fun wav(file: File) = file.also {
        it.parentFile!!.mkdirs()
        val pcm = BleFixtures.tones(300 to 1.0, 0 to 0.5, 600 to 1.5)
        val bytes = ByteArray(pcm.size * 2) { i -> (pcm[i / 2].toInt() shr (8 * (i % 2))).toByte() }
        AudioSystem.write(AudioInputStream(bytes.inputStream(), AudioFormat(16000f, 16, 1, true, false), pcm.size.toLong()), AudioFileFormat.Type.WAVE, it)
    }

    /**
     * An RCSP recorder card whose folder holds a.wav, notes.txt and day1/b.mp3, its page opened
     * from home on the files tab; returns the folder.
     */
    private fun openFiles(): File {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png", "recorder/sppRecorder")
        home.own(code)
        if (models) BleFixtures.serveModels(home.phone)
        val dir = File(TestSupport.app.getExternalFilesDir(null), "mgsp_download/card-$code")
        wav(File(dir, "a.wav"))
        File(dir, "notes.txt").writeText("x")
        File(dir, "day1").mkdirs()
        File(dir, "day1/b.mp3").writeBytes(ByteArray(64))
        scenario = ActivityScenario.launch(MainActivity::class.java)
        until("the card on home") { shown("T-card-$code") }
        tap("T-card-$code")
        until("the recorder page") { shown(TestSupport.app.getString(R.string.recorder_tab_files)) }
        tap(TestSupport.app.getString(R.string.recorder_tab_files))
        until("the files") { shown("a.wav") && shown("day1") }
        return dir
    }

    private var models = false

    /** Opens a.wav's file sheet through its round button. */
    private fun fileSheet() {
        compose.onNodeWithContentDescription(TestSupport.app.getString(R.string.recorder_file_actions)).performClick()
        compose.mainClock.advanceTimeBy(400)
        until("the file's sheet") { shown(TestSupport.app.getString(R.string.common_share)) }
        // The sheet settles before a row is tapped (a row's hide would otherwise race the sheet's show).
        compose.waitForIdle()
    }

    /** The files tab lists the audio files and folders, opens a folder and goes back; the file sheet shares a file and deletes it after the confirm. */
    @Test
    fun localFilesBrowseShareDelete() {
        val dir = openFiles()
        assertFalse(shown("notes.txt"))
        tap("day1")
        until("the folder") { shown("b.mp3") && !shown("a.wav") }
        tap("\u2190")
        until("the parent") { shown("a.wav") }
        fileSheet()
        tap("分享")
        val share = shadowOf(TestSupport.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.renvavik.maiot_android.fileprovider", uri.authority)
        compose.onNodeWithText("a.wav", useUnmergedTree = true).performTouchInput { longClick() }
        compose.mainClock.advanceTimeBy(400)
        until("the file's sheet") { shown("删除") }
        compose.waitForIdle()
        tap("删除")
        until("the confirm") { shown(TestSupport.app.getString(R.string.record_detail_delete_confirm)) }
        assertTrue(File(dir, "a.wav").exists())
        tap(TestSupport.app.getString(R.string.common_delete))
        until("the deletion") { !File(dir, "a.wav").exists() }
    }

    /**
     * The file sheet's transcribe row transcribes the file offline into a member's recording and opens its detail page,
     * whose player, once ready, seeks to a tapped sentence's start (P1) and plays.
     */
    @Test
    fun aSavedFileIsTranscribedAndItsDetailOpens() {
        models = true
        val dir = openFiles()
        fileSheet()
        tap(TestSupport.app.getString(R.string.recorder_transcribe))
        until("the detail page") { shown(TestSupport.app.getString(R.string.ai_polish)) && shown("00:03") }
        compose.onNodeWithText("\uea89", useUnmergedTree = true).performClick()
        until("the ready player's jump") { shown("00:02") }
        // The stand-in hears the tones as one sentence from 0 s, "nn jj"; it arrives while the page is open.
        until("the transcript's sentence") { shown("nn jj") }
        val stored = runBlocking { RecordingManager.recordingDao.loadRecordingByPath(File(dir, "a.wav").absolutePath) }!!
        assertEquals(0, JsonParser.parseString(stored.timelineJson).asJsonArray[0].asJsonObject["start"].asInt)
        compose.onAllNodesWithText("nn jj", useUnmergedTree = true).onFirst().performClick()
        until("the seek to the sentence's start") { shown("00:00") }
        tap("▶")
        until("the playing player") { shown("\uea81") }
    }

    /** The file sheet's play row opens the player dialog on the file; it plays once loaded, pauses and closes. */
    @Test
    fun theFileSheetPlaysAFileInThePlayerDialog() {
        openFiles()
        fileSheet()
        tap(TestSupport.app.getString(R.string.ble_recorder_play))
        until("the player dialog, playing once loaded") { shown("\ue668") && shown("00:03") && shown("\uea81") }
        tap("\uea81")
        until("the paused player") { shown("\ue63d") }
        tap("\ue668")
        until("the dialog closed") { !shown("\ue668") && !shown("00:03") }
    }
}
