/*
 * Runs two BLE tasks on MachineCodeBleClient: scanning for candidate devices and reading the
 * machine code from one of them. Each call builds a new BleCallbackHandler in the matching mode,
 * starts the client, then suspends on the handler's deferreds under timeouts. Both paths set the
 * shared finished flag before disconnecting, on success and on failure, so callbacks caused by
 * teardown are ignored. Every exception, timeouts included, is rethrown after the disconnect.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class MachineCodeReader(
    private val context: Context
) {

    /**
     * Throws if the link is not ready within 15 s, no reply comes within 10 s, the link drops, or
     * the result has no machine code.
     */
    suspend fun readMachineCode(
        parameters: MachineCodeBleParameters,
        candidate: MgBleCandidate,
        action: () -> Unit
    ): String {
        val connectReady = CompletableDeferred<Unit>()
        val result = CompletableDeferred<MachineCodeParseResult>()
        val scanState = ScanState()
        val finished = Ref.BooleanRef()
        val callback = BleCallbackHandler(
            finished = finished,
            resultChannel = connectReady,
            state = scanState,
            response = result
        )
        val client = MachineCodeBleClient(
            context = context,
            parameters = parameters,
            callback = callback
        )
        return try {
            client.connect(candidate.address)
            withTimeout(CONNECT_TIMEOUT_MS) {
                connectReady.await()
            }
            // action runs only once the connection is ready and before the request goes out.
            action.invoke()
            // Turned on before sending, so a reply that arrives at once is not dropped by the
            // handler.
            scanState.active = true
            client.sendRequest()
            val parseResult = withTimeout(RESPONSE_TIMEOUT_MS) {
                result.await()
            }
            // A null machineCode fails with the parser's error text, or with a fixed message when
            // that is null too.
            val machineCode = parseResult.machineCode
                ?: throw IllegalStateException(
                    parseResult.error
                        ?: "设备机器码无效"
                )
            finished.element = true
            scanState.active = false
            client.disconnect()
            machineCode
        } catch (throwable: Throwable) {
            finished.element = true
            scanState.active = false
            client.disconnect()
            throw throwable
        }
    }

    /**
     * Returns each distinct address seen, strongest rssi first, or throws if no device shows up
     * within 15 s.
     */
    suspend fun collectCandidates(
        parameters: MachineCodeBleParameters
    ): List<MgBleCandidate> {
        val ready = CompletableDeferred<Unit>()
        val sink = LinkedHashMap<String, MgBleCandidate>()
        val error = Ref.ObjectRef<Throwable?>()
        val finished = Ref.BooleanRef()
        val callback = BleCallbackHandler(
            finished = finished,
            resultChannel = ready,
            state = error,
            sink = sink
        )
        val client = MachineCodeBleClient(
            context = context,
            parameters = parameters,
            callback = callback
        )
        return try {
            client.collecting = true
            client.startScan()
            withTimeout(CONNECT_TIMEOUT_MS) {
                ready.await()
            }
            // After the first candidate, scanning goes on for 3 s so more devices can reach sink.
            delay(SCAN_SETTLE_DELAY_MS)
            // An error during the settle delay cannot fail ready, which is already complete, so it
            // is checked here.
            error.element?.let { throw it }
            // For example, rssi values -70, -50 and -90 come out in the order -50, -70, -90.
            val candidates = sink.values.sortedByDescending { it.rssi }
            finished.element = true
            client.disconnect()
            candidates
        } catch (throwable: Throwable) {
            finished.element = true
            client.disconnect()
            throw throwable
        }
    }

    companion object {
        /**
         * Also limits the wait for the first scan candidate in collectCandidates.
         */
        private const val CONNECT_TIMEOUT_MS = 15000L
        private const val RESPONSE_TIMEOUT_MS = 10000L
        private const val SCAN_SETTLE_DELAY_MS = 3000L
    }
}
