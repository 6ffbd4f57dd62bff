/*
 * Turns BLE client callbacks into coroutine signals, either for a candidate scan or for reading
 * one machine code. The chosen constructor fixes the mode, and each callback checks it, so events
 * meant for the other mode are ignored. The shared finished flag silences all later events.
 * MachineCodeReader sets it before disconnecting, so teardown events are not reported as errors.
 * In read mode resultChannel marks the connection as ready and response carries the parsed reply;
 * in scan mode resultChannel marks the first candidate and sink collects all of them.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

// Serves either a candidate scan (MODE_SCAN) or a machine code read on a connected device (MODE_READ).
class BleCallbackHandler private constructor(
    private val mode: Int,
    private val finished: Ref.BooleanRef,
    private val resultChannel: CompletableDeferred<Unit>,
    private val sink: LinkedHashMap<String, MgBleCandidate>?,
    private val state: Ref.ObjectRef<Throwable?>?,
    private val scanState: ScanState?,
    private val response: CompletableDeferred<MachineCodeParseResult>?
) : BleCallback {

    /**
     * Scan mode: errors go into state as well as failing resultChannel, because resultChannel may
     * already be complete.
     */
    constructor(
        finished: Ref.BooleanRef,
        sink: LinkedHashMap<String, MgBleCandidate>,
        resultChannel: CompletableDeferred<Unit>,
        state: Ref.ObjectRef<Throwable?>
    ) : this(MODE_SCAN, finished, resultChannel, sink, state, null, null)

    /**
     * Read mode: state decides which received packet is parsed, and response gets the result.
     */
    constructor(
        finished: Ref.BooleanRef,
        resultChannel: CompletableDeferred<Unit>,
        state: ScanState,
        response: CompletableDeferred<MachineCodeParseResult>
    ) : this(MODE_READ, finished, resultChannel, null, null, state, response)

    override fun onScanStarted(started: Boolean) {
    }

    override fun onError(scanError: Int, errorMessage: String) {
    }

    override fun onDataSent(data: ByteArray) {
    }

    override fun onScanFinished() {
    }

    override fun onConnectionReady() {
        if (mode != MODE_READ) return
        if (!finished.element) {
            // A second ready event is harmless, because complete has no effect on an already
            // completed deferred.
            resultChannel.complete(Unit)
        }
    }

    override fun onDataReceived(data: ByteArray) {
        if (mode != MODE_READ) return
        if (finished.element) return
        // This is always non-null here, since only the read constructor sets MODE_READ.
        val readState = scanState!!
        // Only the first matching response after the request is parsed
        val parsed = if (readState.active && MachineCodeParser.isValidHeader(data)) {
            // Clearing active before parsing drops every later packet, even a matching one.
            readState.active = false
            MachineCodeParser.parseResponse(data)
        } else {
            null
        }
        if (parsed != null) {
            response!!.complete(parsed)
        }
    }

    override fun onConnectionStateChanged(connected: Boolean) {
        if (mode != MODE_READ) return
        // A drop after the reader set finished is ignored by reportError, so only unexpected
        // disconnects fail the read.
        if (!connected) {
            reportError("设备连接已断开，请重新查找")
        }
    }

    override fun reportErrorCode(address: String, rssi: Int) {
        if (mode != MODE_SCAN) return
        if (finished.element) return
        // A repeated address replaces its entry with the latest rssi but keeps its first place in
        // the map's order.
        sink!![address] = MgBleCandidate(address = address, rssi = rssi)
        // Only the first candidate completes the deferred; later ones just add to sink during the
        // reader's settle delay.
        resultChannel.complete(Unit)
    }

    override fun reportError(message: String) {
        if (finished.element) return
        val error = IllegalStateException(message)
        if (mode == MODE_READ) {
            // Failing both deferreds wakes the reader whether it waits for the connection or for
            // the reply.
            resultChannel.completeExceptionally(error)
            response!!.completeExceptionally(error)
        } else {
            // Kept here because after the first candidate completeExceptionally has no effect; the
            // reader checks this value after its settle delay.
            state!!.element = error
            resultChannel.completeExceptionally(error)
        }
    }

    override fun onNotificationsEnabled(enabled: Boolean) {
    }

    override fun onClosed() {
    }

    companion object {
        private const val MODE_READ = 0
        private const val MODE_SCAN = 1
    }
}
