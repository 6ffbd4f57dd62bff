/*
 * Runs one binding discovery pass. It loads the BLE discovery config on the IO dispatcher, scans
 * for candidates, then connects to each candidate in turn to read its machine code and have the
 * manager recognize the device. The login is rechecked around every suspending step, so a session
 * change aborts the pass. Per-device failures become warnings, and the result returns devices and
 * warnings together.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.tb_2
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MgBleDiscoveryConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal class ScanAndConnectLambda(
    private val manager: DeviceBindingManager,
    private val account: AuthSession,
    private val onStage: (ReadingState) -> Unit
) {
    suspend operator fun invoke(): DiscoveryResult {
        manager.verifyLoginUnchanged(account)
        onStage(ReadingState.CONFIGURATION)
        val profile = withContext(Dispatchers.IO) {
            DiscoveryConfigLoader.load()
        }
        val discoveryConfig = tb_2.a(profile.profile).getOrThrow() as MgBleDiscoveryConfig

        manager.verifyLoginUnchanged(account)
        onStage(ReadingState.SCANNING)
        val candidates = manager.machineCodeReader.collectCandidates(discoveryConfig)
        // More than five candidates aborts before any connection: six throws, five proceeds.
        if (candidates.size > 5) {
            throw IllegalArgumentException("附近设备较多，请关闭其他设备后重新查找")
        }

        val devices = mutableListOf<BluetoothDeviceInfo>()
        val warnings = mutableListOf<String>()
        val machineCodes = linkedSetOf<String>()
        candidates.forEachIndexed { index, candidate ->
            manager.verifyLoginUnchanged(account)
            try {
                onStage(ReadingState.CONNECTING)
                val machineCode = manager.machineCodeReader.readMachineCode(
                    discoveryConfig,
                    candidate,
                    { onStage(ReadingState.READING) }
                )
                manager.verifyLoginUnchanged(account)
                // A repeated machine code is fatal, because the generic handler rethrows
                // DeviceNotReadyException instead of making it a warning.
                if (!machineCodes.add(machineCode)) {
                    throw DeviceNotReadyException("多台设备返回相同机器码，请联系售后")
                }
                onStage(ReadingState.IDENTIFYING)
                devices += manager.recognizeDevice(machineCode, account)
            } catch (timeout: TimeoutCancellationException) {
                coroutineContext.ensureActive()
                warnings += "设备 ${index + 1} 连接或读取超时，请靠近后重试"
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Exception) {
                if (error is DeviceNotReadyException) throw error
                // Devices are numbered from 1, so index 0 is reported as device 1.
                warnings += "设备 ${index + 1}：${error.message ?: "暂时无法识别"}"
            }
        }
        manager.verifyLoginUnchanged(account)
        return DiscoveryResult(
            candidateCount = candidates.size,
            devices = devices,
            warnings = warnings
        )
    }
}
