/*
 * Runs one of eleven numbered BLE screen actions, chosen at construction, against a shared
 * MgspViewModel when the runner is invoked as a no-argument function. Every branch reads or writes
 * the view model's mutableUiState flow, its log, its controller and its other fields, so the
 * runner keeps no state beyond the id. Actions 0 and 2 share viewModel.selectedSdCard, and action
 * 2 does nothing until action 0 has set it. Actions 8 and 9 form a pair: 8 sets mgspRecordingState
 * to RECORDING and starts the read loop, and 9 proceeds only while that state is RECORDING.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothGattService
import android.os.Environment
import android.util.Log
import androidx.lifecycle.viewModelScope
import audio.WavFileWriter
import com.jieli.bluetooth.bean.record.RecordParam
import com.jieli.filebrowse.FileBrowseManager
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleConnectState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.DeviceCommandCallback
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.RecordingStats
import com.renvavik.maiot_android.ui.viewmodel.products.ble.lostPackets
import com.renvavik.maiot_android.ui.viewmodel.products.ble.runBleReadLoop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * BLE 页面动作回调
 *
 * @param actionId 动作 id：
 *   0 = 打开设备存储文件浏览
 *   1 = 清除待处理文件
 *   2 = 返回上一级目录 / 退出文件浏览
 *   3 = 请求设备端 OPUS 实时录音
 *   4 = 请求设备信息
 *   5 = 断开设备
 *   6 = 停止设备端录音
 *   7 = 启动 BLE 扫描
 *   8 = 开始 MGSP 录音
 *   9 = 停止 MGSP 录音
 *   10 = 检测双通道 GATT 特征值
 *   其他 = 清空设备列表
 */
class BleActionRunner(
    val viewModel: MgspViewModel,
    val actionId: Int,
) : () -> Unit {

    /**
     * Runs on the caller's thread. Only the BLE read loop and releaseRecordingResources are
     * launched on Dispatchers.IO in viewModelScope. A return inside a branch leaves invoke, so
     * later steps in that branch are skipped.
     */
    override fun invoke(): Unit {
        when (actionId) {
            ACTION_BROWSE_FILES -> {
                val browseListener = viewModel.fileObserver
                val fileInstance = FileBrowseManager.getInstance()
                val onlineDevices = fileInstance.getOnlineDev()
                viewModel.appendLog("在线存储设备: ${onlineDevices?.size ?: 0}")
                // A null list and an empty list are handled the same way. The log line above has
                // already reported 0 for null.
                if (onlineDevices.isNullOrEmpty()) {
                    viewModel.appendLog("❌ 没有在线存储设备")
                    return
                }
                onlineDevices.forEach { dev -> viewModel.appendLog("${dev.name} (type=${dev.type}, online=${dev.isOnline})") }
                // Only the first device with isOnline true is used. For example, if two devices
                // are listed and only the second is online, the second becomes targetDev.
                val targetDev = onlineDevices.firstOrNull { it.isOnline } ?: run {
                    viewModel.appendLog("❌ 没有找到在线存储")
                    return
                }
                // Action 2 later reads this field, so it back-browses the same device.
                viewModel.selectedSdCard = targetDev
                // 清除上次浏览残留：只要有父目录（非根目录），就执行 backBrowse
                var currentReadFile = fileInstance.getCurrentReadFile(targetDev)
                if (currentReadFile != null && currentReadFile.parent != null) {
                    viewModel.appendLog("清除上次浏览残留，回退到根目录...")
                    // The rewind loop continues only while backBrowse returns this value. Any
                    // other return value stops the rewind, even if a parent directory is still
                    // left.
                    val DIR_BACK = 0
                    // Each step reads the current file again. The loop ends when the SDK reports a
                    // file with no parent, or a null file. For example, a position three levels
                    // deep takes three successful backBrowse calls.
                    while (currentReadFile != null && currentReadFile.parent != null) {
                        val backResult = fileInstance.backBrowse(targetDev, false)
                        if (backResult != DIR_BACK) break
                        currentReadFile = fileInstance.getCurrentReadFile(targetDev)
                    }
                }
                // The observer is removed before it is added, so repeated browse actions reuse the
                // same listener instance.
                fileInstance.removeFileObserver(browseListener)
                fileInstance.addFileObserver(browseListener)
                // currentPath starts as a one-element list holding the device name, or an empty
                // string if the name is null. Action 2 treats a size of 1 as the root.
                // currentFiles is emptied before loadMore runs.
                viewModel.mutableUiState.update {
                    it.copy(
                        isFileBrowsing = true,
                        currentPath = mutableListOf(targetDev.name ?: ""),
                        currentFiles = emptyList(),
                    )
                }
                viewModel.appendLog("${targetDev.name}")
                // The return value of loadMore is only logged. Success or failure does not change
                // the UI state set above.
                val loadResult = fileInstance.loadMore(targetDev)
                viewModel.appendLog("loadMore 返回: $loadResult")
            }
            ACTION_BROWSE_ACCEPT_LATEST -> {
                // Only downloadResult is reset to null. All other UI fields keep their values.
                val currentState = viewModel.mutableUiState
                currentState.update {
                    it.copy(downloadResult = null)
                }
            }
            ACTION_GO_BACK_DIR -> {
                // 前端目录导航：currentPath.size > 1 表示还有上级目录，走 backBrowse 回退
                val currentState = viewModel.mutableUiState
                // This is null until action 0 has chosen a device. In that case the action returns
                // without logging anything.
                val device = viewModel.selectedSdCard
                if (device == null) {
                    return
                }
                val fileInstance = FileBrowseManager.getInstance()
                // 1) 当前正在读目录：不可打断
                if (fileInstance.isReading()) {
                    viewModel.appendLog("⚠️ 正在读取中，请稍后...")
                    return
                }
                // 2) 已是根目录（currentPath 只剩一层），退出整个浏览器弹窗
                if (currentState.value.currentPath.size <= 1) {
                    currentState.update {
                        it.copy(
                            isFileBrowsing = false,
                            currentPath = emptyList(),
                            currentFiles = emptyList(),
                        )
                    }
                    viewModel.appendLog("退出文件浏览")
                    return
                }
                // 3) 调用 SDK 返回上一级目录
                viewModel.appendLog("")
                // 立即弹掉 currentPath 末尾目录名
                currentState.update {
                    it.copy(
                        currentPath = it.currentPath.dropLast(1),
                        currentFiles = emptyList(),
                    )
                }
                // Unlike the rewind in action 0, this call passes true as the second argument.
                // Only a result of 0 is logged as success.
                val result = fileInstance.backBrowse(device, true)
                when (result) {
                    0 -> viewModel.appendLog("已返回上一级")
                    else -> viewModel.appendLog("$result")
                }
            }
            ACTION_START_DEV_RECORD -> {
                val currentState = viewModel.mutableUiState
                val recordOperation = viewModel.recordOp
                val device = viewModel.rcspController.usingDevice
                if (device == null) {
                    viewModel.appendLog("")
                    return
                }
                // This guard and the startRecord call below both use a safe call on recordOp. If
                // recordOp is null, the guard passes and no start request is sent.
                if (recordOperation?.isRecording(device) == true) {
                    viewModel.appendLog("⚠️ 已经在录音中")
                    return
                }
                val recordParam = RecordParam(
                    2, 16, 0
                )
                viewModel.appendLog("CMD: 请求开启设备端 OPUS 实时录音")
                // isRecording and downloadedBytes are updated before startRecord is issued. The
                // device's reply is handled by the DeviceCommandCallback created with code 2.
                currentState.update {
                    it.copy(
                        isRecording = true,
                        downloadedBytes = 0L,
                    )
                }
                recordOperation?.startRecord(device, recordParam, DeviceCommandCallback(viewModel, 2))
            }
            ACTION_QUERY_DEV_VERSION -> {
                // The whole action is handled by the view model.
                viewModel.requestDeviceInfo2()
            }
            ACTION_DISCONNECT_BLE -> {
                // Unlike actions 3, 6, 8 and 10, this branch passes usingDevice to the call
                // without checking it for null first.
                viewModel.rcspController.disconnectDevice(viewModel.rcspController.usingDevice)
            }
            ACTION_STOP_DEV_RECORD -> {
                val device = viewModel.rcspController.usingDevice
                // If no device is in use, the action does nothing. The result of stopRecord goes
                // to a DeviceCommandCallback created with code 3, while the start in action 3 uses
                // code 2.
                if (device != null) {
                    viewModel.appendLog("")
                    viewModel.recordOp?.stopRecord(device, 0, DeviceCommandCallback(viewModel, 3))
                }
            }
            ACTION_START_SCAN -> {
                // Results from earlier scans are cleared before the new scan is requested.
                viewModel.scannedDevices.clear()
                // A false return is only logged. The cleared list stays empty.
                val scanResult = viewModel.rcspController.startBleScan(15000)
                if (!scanResult) {
                    viewModel.appendLog("❌ 启动扫描失败")
                }
            }
            ACTION_START_MGSP_RECORD -> {
                Log.d("MgspViewModel", "[MG] startMgspRecording() called")
                val currentState = viewModel.mutableUiState
                // Three guards run in order: the command channel must be ready (isAe05Ready), a
                // device must be connected, and the state must not already be RECORDING. Each
                // failed guard logs and returns before any file, state or engine is touched.
                if (!currentState.value.isAe05Ready) {
                    viewModel.appendLog("⚠️ [MG] 命令通道未就绪，请稍候...")
                    Log.w("MgspViewModel", "[MG] startMgspRecording: ae05 not ready")
                    return
                }
                if (viewModel.rcspController.usingDevice == null) {
                    viewModel.appendLog("")
                    Log.w("MgspViewModel", "[MG] startMgspRecording: device is null")
                    return
                }
                Log.d("MgspViewModel", "[MG] Current recording state: ${currentState.value.mgspRecordingState}")
                if (currentState.value.mgspRecordingState == BleConnectState.RECORDING) {
                    viewModel.appendLog("⚠️ 已经在录音中")
                    Log.w("MgspViewModel", "[MG] startMgspRecording: already in RECORDING state")
                    return
                }
                // startTime is taken before the file and engine setup, and it is passed to
                // RecordingStats below.
                val startTime = System.currentTimeMillis()
                // 清空文件列表和选择状态
                viewModel.fileList.clear()
                viewModel.selectionState.reset()
                // 创建 WAV 写入器
                val storageDir = File(viewModel.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BleDownloads")
                if (!storageDir.exists()) {
                    storageDir.mkdirs()
                }
                val wavFilename = "${System.currentTimeMillis()}.wav"
                val wavFile = File(storageDir, wavFilename)
                val wavFilePath = wavFile.absolutePath
                // The WAV writer is stored in transcribeJob. If open fails, recording still
                // starts, but recordedWavPath is set to null in the state update below.
                viewModel.transcribeJob = WavFileWriter(wavFilePath, 8)
                val wavFileOpened = viewModel.transcribeJob?.open() ?: false
                if (!wavFileOpened) {
                    viewModel.appendLog("")
                }
                // 初始化语音识别引擎
                if (viewModel.speechRecognizer == null) {
                    viewModel.speechRecognizer = MgSpeechManager(viewModel.getAppContext())
                    viewModel.speechRecognizer?.initialize("auto", true)
                    viewModel.speechRecognizer?.onResult = viewModel::handleTranscriptionResult
                }
                // 启动识别
                viewModel.speechRecognizer?.startRecognition()
                // 新建不限容量的音频数据通道
                viewModel.audioPlayer = Channel(Channel.UNLIMITED)
                // runBleReadLoop runs on the IO dispatcher inside viewModelScope, so it ends when
                // the view model is cleared. The launched Job is kept in viewModel.job.
                viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.runBleReadLoop()
                }
                // 切换到录音状态并初始化录音统计
                viewModel.mutableUiState.update {
                    it.copy(
                        mgspRecordingState = BleConnectState.RECORDING,
                        mgspRecordingStats = RecordingStats(startTime = startTime),
                        isTranscribing = true,
                        transcribeText = "",
                        transcribePartialText = "",
                        recordedWavPath = if (wavFileOpened) wavFile.absolutePath else null,
                    )
                }
                Log.d("MgspViewModel", "[MG] State updated to RECORDING")
                viewModel.appendLog("")
                Log.i("MgspViewModel", "[MG] Sending START command via ae04: 0x4D 0x03")
                // The GATT lookups and the write can throw, so the whole sequence is wrapped. The
                // catch block applies the same rollback as the three failure branches.
                try {
                    val gatt = viewModel.rcspController.btOperation?.getConnectedBluetoothGatt()
                    if (gatt != null) {
                        val serviceObj = gatt.getService(MgspViewModel.serviceUuid)
                        val startCharacteristic = serviceObj?.getCharacteristic(MgspViewModel.writeCharUuid)
                        if (startCharacteristic != null) {
                            startCharacteristic.setValue(byteArrayOf())
                            // writeCharacteristic returns whether the platform started the write
                            // request. It does not report a response from the device.
                            val writeOk = gatt.writeCharacteristic(startCharacteristic)
                            if (writeOk) {
                                viewModel.appendLog("")
                                Log.i("MgspViewModel", "[MG] START command sent via ae04 successfully")
                            } else {
                                viewModel.appendLog("❌ [MG] 启动命令发送失败")
                                Log.e("MgspViewModel", "[MG] Failed to send START command via ae04")
                                currentState.update { it.copy(mgspRecordingState = BleConnectState.IDLE) }
                                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.releaseRecordingResources() }
                            }
                        } else {
                            viewModel.appendLog("❌ [MG] 找不到 ae04 characteristic")
                            currentState.update { it.copy(mgspRecordingState = BleConnectState.IDLE) }
                            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.releaseRecordingResources() }
                        }
                    } else {
                        viewModel.appendLog("❌ [MG] 无法获取 GATT 实例")
                        currentState.update { it.copy(mgspRecordingState = BleConnectState.IDLE) }
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.releaseRecordingResources() }
                    }
                } catch (e: Exception) {
                    viewModel.appendLog("❌ [MG] 发送启动命令异常: ${e.message}")
                    Log.e("MgspViewModel", "[MG] Exception sending START command", e)
                    currentState.update { it.copy(mgspRecordingState = BleConnectState.IDLE) }
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.releaseRecordingResources() }
                }
            }
            ACTION_STOP_MGSP_RECORD -> {
                Log.d("MgspViewModel", "[MG] stopMgspRecording() called")
                val currentState = viewModel.mutableUiState
                if (!currentState.value.isAe05Ready) {
                    viewModel.appendLog("⚠️ [MG] 命令通道未就绪")
                    Log.w("MgspViewModel", "[MG] stopMgspRecording: ae05 not ready")
                    return
                }
                Log.d("MgspViewModel", "[MG] Current recording state: ${currentState.value.mgspRecordingState}")
                // Stopping proceeds only from RECORDING. From IDLE or any other state, the action
                // logs the current state and returns.
                if (currentState.value.mgspRecordingState != BleConnectState.RECORDING) {
                    viewModel.appendLog("⚠️ 当前未在录音 (状态: ${currentState.value.mgspRecordingState})")
                    Log.w("MgspViewModel", "[MG] stopMgspRecording: not in RECORDING state")
                    return
                }
                // 打印录音统计
                val recordingStats = currentState.value.mgspRecordingStats
                val packetCount = recordingStats.packetCount
                val totalBytes = recordingStats.totalBytes
                viewModel.appendLog("📊 [MG] 录音会话统计:")
                viewModel.appendLog("$packetCount")
                viewModel.appendLog("${MgspViewModel.formatBytes(totalBytes)}")
                // Averages are computed only when packetCount is positive, so there is no division
                // by zero. For example, 1000 bytes over 40 packets gives 25.0.
                if (packetCount > 0) {
                    val avgSize = totalBytes.toDouble() / packetCount.toDouble()
                    viewModel.appendLog("${String.format("", avgSize)}")
                    val avgKBps = recordingStats.getThroughputKBps()
                    viewModel.appendLog("${String.format("", avgKBps)}")
                    val durationSec = recordingStats.getDurationSeconds()
                    viewModel.appendLog("${String.format("", durationSec)}")
                }
                // 显示包丢失统计(如果有)
                if (recordingStats.lostPackets > 0) {
                    val totalExpected = (packetCount + recordingStats.lostPackets).toFloat()
                    val lossRate = (recordingStats.lostPackets.toFloat() / totalExpected * 100)
                    viewModel.appendLog("${recordingStats.lostPackets}${String.format("", lossRate)}%)")
                }
                // 更新状态为 IDLE（停止接收数据）
                currentState.update { it.copy(mgspRecordingState = BleConnectState.IDLE) }
                Log.i("MgspViewModel", "[MG] APP 端已停止接收 OPUS 数据")
                viewModel.appendLog("")
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.releaseRecordingResources()
                }
                // A null device only skips the stop write. At this point the state is already IDLE
                // and the release has already been launched.
                val device = viewModel.rcspController.usingDevice
                if (device == null) {
                    viewModel.appendLog("")
                    Log.w("MgspViewModel", "[MG] Device is null, cannot send stop command")
                    return
                }
                viewModel.appendLog("")
                Log.i("MgspViewModel", "[MG] Sending STOP command via ae04: 0x4D 0x04")
                // Unlike the start path, stop failures are only logged. Nothing is rolled back or
                // retried.
                try {
                    val gatt = viewModel.rcspController.btOperation?.getConnectedBluetoothGatt()
                    if (gatt != null) {
                        val serviceObj = gatt.getService(MgspViewModel.serviceUuid)
                        val stopCharacteristic = serviceObj?.getCharacteristic(MgspViewModel.writeCharUuid)
                        if (stopCharacteristic != null) {
                            stopCharacteristic.setValue(byteArrayOf())
                            val writeOk = gatt.writeCharacteristic(stopCharacteristic)
                            if (writeOk) {
                                viewModel.appendLog("")
                                Log.i("MgspViewModel", "[MG] STOP command sent via ae04 successfully")
                            } else {
                                viewModel.appendLog("")
                                Log.w("MgspViewModel", "[MG] Failed to send STOP command via ae04")
                            }
                        } else {
                            viewModel.appendLog("⚠️ [MG] 找不到 ae04 characteristic")
                        }
                    } else {
                        viewModel.appendLog("⚠️ [MG] 无法获取 GATT 实例")
                    }
                } catch (e: Exception) {
                    viewModel.appendLog("${e.message}")
                    Log.w("MgspViewModel", "[MG] Exception sending STOP command", e)
                }
            }
            ACTION_DUAL_CHANNEL_TEST -> {
                // Checks whether the notify, write and read characteristics exist under
                // serviceUuid. A probe write on the write characteristic is sent only when both
                // the read and write characteristics are found.
                if (viewModel.rcspController.usingDevice == null) {
                    viewModel.appendLog("")
                    return
                }
                viewModel.appendLog("------------------------------------")
                viewModel.appendLog("🔍 [测试] 开始扫描并检测双通道 GATT 特征值...")
                try {
                    val gatt = viewModel.rcspController.btOperation?.getConnectedBluetoothGatt()
                    if (gatt != null) {
                        val serviceObj: BluetoothGattService? = gatt.getService(MgspViewModel.serviceUuid)
                        if (serviceObj != null) {
                            viewModel.appendLog("")
                            val notifyChar = serviceObj.getCharacteristic(MgspViewModel.notifyCharUuid)
                            if (notifyChar != null) {
                                viewModel.appendLog("")
                            } else {
                                viewModel.appendLog("")
                            }
                            val writeChar = serviceObj.getCharacteristic(MgspViewModel.writeCharUuid)
                            if (writeChar != null) {
                                viewModel.appendLog("")
                            } else {
                                viewModel.appendLog("")
                            }
                            val readChar = serviceObj.getCharacteristic(MgspViewModel.readCharUuid)
                            if (readChar != null) {
                                viewModel.appendLog("")
                                // 尝试写入试探
                                if (writeChar != null) {
                                    viewModel.appendLog("")
                                    writeChar.setValue(byteArrayOf())
                                    val writeOk = gatt.writeCharacteristic(writeChar)
                                    // The log shows only whether the platform accepted the write
                                    // request. Any echo from the device has to be checked
                                    // separately, as the message says.
                                    viewModel.appendLog(if (writeOk) "➡️ 写入请求成功，请观察 Logcat 是否有回音" else "")
                                }
                            } else {
                                viewModel.appendLog("")
                            }
                        } else {
                            viewModel.appendLog("")
                        }
                    } else {
                        viewModel.appendLog("")
                    }
                } catch (e: Exception) {
                    viewModel.appendLog("${e.message}")
                }
                viewModel.appendLog("------------------------------------")
            }
            else -> {
                // Any id outside 0 to 10 ends up here, and the only effect is clearing
                // scannedDevices.
                val currentState = viewModel.mutableUiState
                viewModel.scannedDevices.clear()
            }
        }
    }

    /**
     * These ids match the list in the class KDoc. A caller creates a runner with one of them and
     * invokes it.
     */
    companion object {
        const val ACTION_BROWSE_FILES = 0
        const val ACTION_BROWSE_ACCEPT_LATEST = 1
        const val ACTION_GO_BACK_DIR = 2
        const val ACTION_START_DEV_RECORD = 3
        const val ACTION_QUERY_DEV_VERSION = 4
        const val ACTION_DISCONNECT_BLE = 5
        const val ACTION_STOP_DEV_RECORD = 6
        const val ACTION_START_SCAN = 7
        const val ACTION_START_MGSP_RECORD = 8
        const val ACTION_STOP_MGSP_RECORD = 9
        const val ACTION_DUAL_CHANNEL_TEST = 10
    }
}
