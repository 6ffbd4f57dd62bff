/*
 * Exercises the JieLi Bluetooth SDK against the simulated recorder JlRecorder: a file read over
 * RCSP, a recording stream, m3u8 playback through JL_MediaPlayer, a command resent until it times
 * out, and a link lost mid-command. The @Before connect clears the SDK singletons, installs the
 * recorder, initialises RCSPController and connects, so each test starts with a fresh controller
 * and one connected device. Tests see progress only through SDK callbacks and the bytes the
 * recorder received, polling with waitFor, which idles the main looper between checks.
 */
package com.renvavik.maiot_android

import android.bluetooth.BluetoothDevice
import android.os.Looper
import androidx.compose.foundation.text.selection.x0
import com.jieli.audio.media_player.JL_MediaPlayer
import com.jieli.audio.media_player.JL_MediaPlayerCallback
import com.jieli.audio.media_player.Music
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd
import com.jieli.bluetooth.bean.parameter.DataParam
import com.jieli.bluetooth.bean.record.RecordParam
import com.jieli.bluetooth.bean.record.RecordState
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback
import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.filebrowse.FileBrowseManager
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.jlrecorder.JlRecorder

/** The JieLi SDK stand-in's jobs against the simulated recorder: file read, OPUS recording, playlist playback, and failures. */
@RunWith(RobolectricTestRunner::class)
class JieliTest {
    /**
     * 1000 bytes where byte i is i*7 truncated to a byte, a pattern that shows dropped or
     * misordered chunks; the recorder holds it as RECORD/a.opus.
     */
    private val bytes = ByteArray(1000) { (it * 7).toByte() }
    private val rec = JlRecorder("10:20:30:40:50:60", "MG-REC", "1.2.3.4", "MC0001").addFile(0, "RECORD/a.opus", bytes)
    private lateinit var device: BluetoothDevice
    /**
     * A getter, so each use reads the current singleton, the one connect rebuilds.
     */
    private val controller get() = RCSPController.getInstance()
    /**
     * -1 until the first connection callback, then the last status reported; these tests wait for
     * 1 after a connect and 0 after a disconnect.
     */
    private var connection = -1

    /**
     * Up to 400 rounds of idling the main looper, checking and sleeping 5 ms; the check follows
     * the idle, so posts pending at the call run first, and the error names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Collects each error reported for a command into the given list; responses are ignored.
     */
    private fun errors(into: MutableList<BaseError>) = object : RcspCommandCallback {
        override fun onCommandResponse(device: BluetoothDevice?, cmd: CommandBase?) {}
        override fun onErrCode(device: BluetoothDevice?, error: BaseError) { into.add(error) }
    }

    @Before
    fun connect() {
        // The SDK's singletons outlive each test's app.
        for (c in listOf(RCSPController::class.java, RecordOpImpl::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // install registers the recorder with the app and returns the BluetoothDevice the SDK then
        // connects to.
        device = rec.install(TestSupport.app, -50)
        RCSPController.init(TestSupport.app, BluetoothOption.createDefaultOption().setPriority(1))
        controller.addBTRcspEventCallback(object : BTRcspEventCallback() {
            override fun onConnection(device: BluetoothDevice, status: Int) { connection = status }
        })
        // Connects with link type 1; the BLE test later drops this link, waiting on it as the SPP
        // link, and reconnects with 0 for BLE.
        controller.bluetoothManager.connect(device, 1)
        waitFor("connection") { connection == 1 }
    }

    @Test
    fun fileReadFromRecorderIsParsedByRcspDataHandler() {
        // single() also asserts the recorder exposes exactly one online storage device; its
        // devHandler addresses the read.
        val card = FileBrowseManager.getInstance().onlineDev.single()
        val received = ByteArrayOutputStream()
        var size = -1L
        var ret = -1
        controller.rcspOp.registerOnRcspCallback(object : OnRcspCallback() {
            // Data commands carry the file's chunks; appended in arrival order, they must rebuild
            // the bytes exactly.
            override fun onRcspDataCmd(device: BluetoothDevice, command: CommandBase) {
                val data = (command.param as DataParam).data
                received.write(data, 6, data.size - 6) // offset (4) + CRC16 (2)
            }
            // The stop command ends the transfer; ret stays -1 until it arrives and the test waits
            // for it to be 0.
            override fun onRcspCommand(device: BluetoothDevice, command: CommandBase) {
                (command.param as? ReadFileFromDeviceCmd.StopParam)?.let { ret = it.ret }
            }
        })
        // Starts the read by device handle and path; the start response carries the file size,
        // which must match the 1000 bytes added.
        val start = ReadFileFromDeviceCmd(ReadFileFromDeviceCmd.StartWithDevAndNameParam(card.devHandler, 0, "/RECORD/a.opus", false))
        controller.sendRcspCommand(device, start, object : RcspCommandCallback {
            override fun onCommandResponse(device: BluetoothDevice?, cmd: CommandBase) {
                size = (cmd.response as ReadFileFromDeviceCmd.StartResponse).size
            }
            override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {}
        })
        waitFor("the stop") { ret == 0 }
        assertEquals(1000L, size)
        assertArrayEquals(bytes, received.toByteArray())
    }

    @Test
    fun recordedOpusStreamDecodesToPcm() {
        // 16000 samples of a sine advancing 0.05 radians per sample at amplitude 8000, the PCM the
        // recorder streams once recording starts.
        rec.recordPcm = ShortArray(16000) { (Math.sin(it * 0.05) * 8000).toInt().toShort() }
        val decoder = x0(3)
        assertNull(decoder.f(JlRecorder.opusFrames(rec.recordPcm)[0])) // not started yet
        val states = ArrayList<Int>()
        var samples = 0
        val op = RecordOpImpl.getInstance(controller.rcspOp)
        // The test calls j on the start state, passes each working block to f and counts the
        // samples it returns, and calls k on every other state.
        op.addOnRecordStateCallback { _, state: RecordState ->
            states.add(state.state)
            when (state.state) {
                RecordState.RECORD_STATE_START -> decoder.j()
                RecordState.RECORD_STATE_WORKING -> samples += decoder.f(state.voiceDataBlock)?.size ?: 0
                else -> decoder.k()
            }
        }
        // Recording must stream all of recordPcm before the stop below, since the wait needs every
        // sample counted.
        op.startRecord(device, RecordParam(2, 16, 0), null)
        // 16000 samples over the 50 working states asserted below is 320 samples per block.
        waitFor("50 frames") { samples == 16000 }
        op.stopRecord(device, 0, null)
        waitFor("the end of recording") { states.last() == RecordState.RECORD_STATE_IDLE }
        // Exactly one state before the fifty working blocks and one after them; an extra or
        // repeated state fails the comparison.
        assertEquals(listOf(1) + List(50) { 2 } + 0, states)
    }

    @Test
    fun m3u8PlaylistStartsItsFirstEntryAndReportsAFailedFetch() {
        // Port 0 has the OS pick a free port, read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/music/list.m3u8") { ex ->
            val body = "#EXTM3U\n#EXTINF:10,\npart1.mp3\n\nhttp://example.org/part2.mp3\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/music"
        // ShadowMediaPlayer plays only sources it has media info for, here 1000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$base/part1.mp3"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val started = ArrayList<String>()
        val failed = ArrayList<Int>()
        val player = JL_MediaPlayer()
        player.registerMediaPlayerCallback(object : JL_MediaPlayerCallback {
            override fun onStart(path: String) { started.add(path) }
            override fun onCompletion() {}
            override fun onError(code: Int, message: String) { failed.add(code) }
        })
        try {
            player.play(Music("$base/list.m3u8"))
            waitFor("the first entry") { started.isNotEmpty() }
            // The relative entry must be resolved against the playlist's directory and reported as
            // the one started.
            assertEquals(listOf("$base/part1.mp3"), started)
            // No context serves missing.m3u8, so the server answers 404 and the player must report
            // exactly one error code.
            player.play(Music("$base/missing.m3u8"))
            waitFor("the failure") { failed.isNotEmpty() }
            assertEquals(listOf(61128), failed)
        } finally {
            // Stops the player and frees the server port even when an assertion fails.
            player.stop()
            server.stop(0)
        }
    }

    @Test
    fun unansweredCommandIsSentFourTimesThenTimesOut() {
        // The recorder still records what it receives but sends no reply, so the command can only
        // time out.
        rec.answering = false
        val errors = ArrayList<BaseError>()
        // The recorder's received 0xFF bytes are counted as one per send of this command.
        controller.sendRcspCommand(device, CommandBuilder.buildCustomCmd(byteArrayOf(0x4D, 0x0B)), errors(errors))
        // Each round waits for one more send, then moves the main clock 3100 ms past the resend
        // timer; the first three expiries resend, and after the fourth the error is reported
        // instead.
        repeat(4) {
            waitFor("a send") { rec.received.count { it == 0xFF } == it + 1 }
            Thread.sleep(50) // the handler queues the send and its timer just after the write
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        }
        waitFor("the timeout") { errors.isNotEmpty() }
        // Exactly one error, with subCode 12295, and no fifth send.
        assertEquals(12295, errors.single().subCode)
        assertEquals(4, rec.received.count { it == 0xFF })
    }

    @Test
    fun bleLinkLossFailsTheWaitingCommandAndLaterSendsFail() {
        // Drops the link made in connect; connection turns 0.
        controller.disconnectDevice(device)
        waitFor("the SPP link down") { connection == 0 }
        controller.bluetoothManager.connect(device, 0)
        waitFor("the BLE link") { connection == 1 }
        // The recorder goes silent on the new link so the next command stays waiting.
        rec.answering = false
        val errors = ArrayList<BaseError>()
        controller.sendRcspCommand(device, CommandBuilder.buildCustomCmd(byteArrayOf(0x4D, 0x0B)), errors(errors))
        waitFor("the send") { 0xFF in rec.received }
        Thread.sleep(50)
        // Powering off while the command waits must report the disconnection and fail that command
        // with one error.
        rec.powerOff()
        waitFor("the disconnection") { connection == 0 && errors.isNotEmpty() }
        assertEquals(8198, errors.single().subCode)
        // No device is in use after the loss, so the next send fails with a different subCode
        // instead of waiting.
        assertNull(controller.usingDevice)
        controller.sendRcspCommand(device, CommandBuilder.buildCustomCmd(byteArrayOf(0x4D, 0x0B)), errors(errors))
        waitFor("the failed send") { errors.size == 2 }
        assertEquals(12290, errors[1].subCode)
    }
}
