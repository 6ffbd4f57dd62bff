/*
 * Downloads one file from a Bluetooth device as a callback session. DATA commands reach
 * onRcspDataCmd, where each frame's offset is checked against the running byte count and its
 * payload is appended to a temporary .part file beside the target. A STOP command reaches
 * onRcspCommand, which acknowledges the device and then checks the return code and total size.
 * Both paths end in finish, which runs at most once: it closes the stream, renames or deletes the
 * .part, detaches the session from the view model and the callback registry, and publishes the
 * outcome to the shared UI state. expectedSize and isCancelRequested are never set here, so the
 * session's owner must set them.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd
import com.jieli.bluetooth.bean.parameter.DataParam
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * 单个文件下载会话。
 *
 * DATA 直接写入 `.part` 临时文件，完成后再改名为正式文件。
 */
class DenialReason @Throws(FileNotFoundException::class) constructor(
    val viewModel: RecorderViewModel2,
    val device: BluetoothDevice?,
    /** 最终保存位置。`.part` 写成功后会改名到这里。 */
    val targetFile: File,
    /** 逻辑路径，用于更新 UI 状态。 */
    val relativePath: String,
    val extendedHeader: Boolean,
) : OnRcspCallback() {
    /** 下载期间先写临时文件，避免中断后把半截文件误认成完整录音。 */
    val partFile = File(targetFile.parentFile, "${targetFile.name}.part")

    /**
     * This must run before the outputStream initializer below. Kotlin runs initializers and init
     * blocks in declaration order, and FileOutputStream throws FileNotFoundException when the
     * parent directory is missing.
     */
    init {
        targetFile.parentFile?.mkdirs()
    }

    /**
     * The stream opens in truncate mode, so a stale .part is overwritten; finish sets it to null
     * once it is closed.
     */
    var outputStream: FileOutputStream? = FileOutputStream(partFile, false)

    /**
     * 文件总大小；小于 0 表示还没收到 START 成功响应。
     */
    var expectedSize: Long = -1L
    /**
     * This counts payload bytes written so far, and it is also the offset that the next DATA frame
     * must carry.
     */
    var receivedBytes: Long = 0L
    var packetCount: Int = 0
    /**
     * Read only by statusSummary.
     */
    var stopCmdCount: Int = 0
    var isRegistered = false
    var isFinished = false
    var isCancelRequested = false
    /**
     * Together with lastProgressTime, this throttles UI progress updates in onRcspDataCmd.
     */
    var lastPercent = -1
    var lastProgressTime = 0L

    /**
     * 结束会话：成功时把 `.part` 改名为目标文件，失败时删除 `.part`。
     */
    @Synchronized
    fun finish(success: Boolean, message: String?, error: Throwable?, deletePartOnFailure: Boolean) {
        // The guard turns every later call into a no-op, so a STOP arriving after an abort cannot
        // rename, delete or report a second time.
        if (isFinished) return
        isFinished = true
        // Flush and close failures are captured rather than thrown, so the cleanup below still
        // runs; either failure turns a success into a failed save.
        val flushFailure = runCatching { outputStream?.flush() }.exceptionOrNull()
        val closeFailure = runCatching { outputStream?.close() }.exceptionOrNull()
        outputStream = null
        // renameTo is attempted only when everything before it succeeded; if it returns false, the
        // session is reported as a save failure.
        val saved = success &&
            flushFailure == null &&
            closeFailure == null &&
            partFile.renameTo(targetFile)

        // The view model's session and timeout job are cleared only while they still point at this
        // session, so a stale session cannot cancel a newer one's timeout.
        if (viewModel.currentFileSession === this) {
            viewModel.currentFileSession = null
            viewModel.fileTransferTimeoutJob?.cancel()
            viewModel.fileTransferTimeoutJob = null
        }
        if (isRegistered) {
            viewModel.bluetoothManager().rcspOp.unregisterOnRcspCallback(this)
            isRegistered = false
        }

        // Speed is the target length divided by the time since the view model's transfer start.
        // For example, 2,097,152 bytes over 4.0 s gives 512.0 KB/s, and a non-positive elapsed
        // time reports 0.
        val elapsedNanos = System.nanoTime() - viewModel.transferStartNanos
        val elapsedSeconds = elapsedNanos / 1_000_000_000.0
        val totalBytes = targetFile.length()
        val speedKbps = if (elapsedSeconds > 0.0) totalBytes / elapsedSeconds / 1024.0 else 0.0

        if (saved) {
            // The saved file goes to the front of localFiles unless a file with the same absolute
            // path is already listed, so re-downloading a file adds no duplicate entry.
            val updatedLocalFiles = if (targetFile.exists()) {
                val knowsTarget = viewModel.mutableUiState.value.localFiles.any { it.absolutePath == targetFile.absolutePath }
                if (knowsTarget) {
                    viewModel.mutableUiState.value.localFiles
                } else {
                    listOf(targetFile) + viewModel.mutableUiState.value.localFiles
                }
            } else {
                viewModel.mutableUiState.value.localFiles
            }
            Log.i(TAG, "[MG] Official manual 0x24 complete: ${totalBytes}B in ${elapsedSeconds}s = ${speedKbps}KB/s, ${statusSummary()}")
            viewModel.appendLog("✅ 下载完成: ${RecorderViewModel2.formatFileSize(totalBytes)} (${"%.1f".format(elapsedSeconds)}s, ${"%.1f".format(speedKbps)} KB/s)")
            viewModel.appendLog("   本地路径: ${targetFile.absolutePath}")
            viewModel.mutableUiState.update { state ->
                state.copy(
                    isSyncing = false,
                    isFileTransferring = false,
                    syncProgress = 100,
                    syncFileExpectedBytes = expectedSize.takeIf { it > 0L } ?: totalBytes,
                    syncFileReceivedBytes = totalBytes,
                    syncStateText = targetFile.absolutePath,
                    syncedRelativePaths = state.syncedRelativePaths + relativePath,
                    syncDownloadedFiles = state.syncDownloadedFiles + (relativePath to targetFile.absolutePath),
                    localFiles = updatedLocalFiles,
                )
            }
            // This call comes after the state update, so the state already lists this file when it
            // runs.
            viewModel.onFileDownloaded()
        } else {
            // A failed delete is swallowed so that logging and the state reset still happen.
            runCatching {
                if (deletePartOnFailure || !saved) partFile.takeIf { it.exists() }?.delete()
            }
            Log.e(TAG, "[MG] Official manual 0x24 failed: $message, ${statusSummary()}", error)
            // Here, success is true only when the transfer ended correctly but flush, close or
            // rename failed.
            viewModel.appendLog("⚠️ 下载未完成: ${if (success) "本地文件保存失败" else message}")
            viewModel.appendLog("🧪 官方测试: legacy fallback 已关闭")
            // Progress resets to 0, but the received byte count is kept for display.
            viewModel.mutableUiState.update {
                it.copy(
                    isSyncing = false,
                    isFileTransferring = false,
                    syncProgress = 0,
                    syncFileExpectedBytes = expectedSize.takeIf { expected -> expected > 0L } ?: it.syncFileExpectedBytes,
                    syncFileReceivedBytes = receivedBytes,
                )
            }
        }
    }

    /** 中止当前官方 0x24 会话。 */
    fun abort(reason: String) = finish(false, reason, null, true)

    /** 诊断摘要。 */
    fun statusSummary() =
        "dataPackets=$packetCount, received=$receivedBytes/$expectedSize, stopCmds=$stopCmdCount, fileLen=${targetFile.length()}"

    /**
     * Both callbacks share the instance lock with finish, so a STOP cannot interleave with a DATA
     * frame's write and count update.
     */
    @Synchronized
    override fun onRcspCommand(device: BluetoothDevice?, command: CommandBase?) {
        // 过滤其它设备
        if (isFinished) return
        // Commands from any other device are ignored.
        if (!RecorderViewModel2.isSameDevice(viewModel, device, this.device)) return
        // STOP 是官方流程终点。先回 OK，再校验长度；长度不符说明中间有丢包。
        if (command != null && command.id == CMD_STOP_TRANSFER_FILE) {
            stopCmdCount++
            val retCode = (command.param as? ReadFileFromDeviceCmd.StopParam)?.ret?.and(0xFF) ?: -1
            // The acknowledgement is sent before any check, even on cancel or mismatch, and a send
            // failure is only logged.
            runCatching {
                viewModel.bluetoothManager().rcspOp.sendCommandResponse(this.device, command, null)
            }.onFailure {
                Log.w(TAG, "[OFDIAG] ack STOP failed: ${it.message}", it)
            }
            // A cancel request takes precedence over the return-code and size checks.
            if (isCancelRequested) {
                finish(false, "用户取消下载", null, true)
                return
            }
            // Both 0x80 and 0x00 count as success. A non-positive expectedSize skips the length
            // check; otherwise, for example, 9,488 bytes received against an expected 10,000
            // aborts.
            val retOk = retCode == 0x80 || retCode == 0x00
            val sizeOk = expectedSize <= 0L || receivedBytes == expectedSize
            if (!retOk) {
                abort("设备停止传输: ret=0x${retCode.toString(16)}")
            } else if (!sizeOk) {
                abort("文件大小不一致: expected=$expectedSize, received=$receivedBytes")
            } else {
                finish(true, "OK", null, false)
            }
        }
    }

    @Synchronized
    override fun onRcspDataCmd(device: BluetoothDevice?, command: CommandBase?) {
        if (isFinished) return
        if (!RecorderViewModel2.isSameDevice(viewModel, device, this.device)) return
        // 只处理 DATA 命令；expectedSize<0 表示还没收到 START 成功响应。
        if (command == null || command.id != CMD_FILE_DATA) return
        // After a cancel request, DATA is dropped without aborting, and the session ends when STOP
        // arrives.
        if (isCancelRequested) return
        if (expectedSize < 0L) {
            val earlyLength = (command.param as? DataParam)?.data?.size ?: 0
            Log.w(TAG, "[OFDIAG] ignore DATA before start response: len=$earlyLength")
            return
        }
        val param = command.param as? DataParam
        val data = param?.data
        val dataSize: Int = data?.size ?: 0
        // The header begins with a 4-byte big-endian offset, and extendedHeader adds 2 more bytes
        // before the payload.
        val headerSize = if (extendedHeader) 6 else 4

        // A frame too short to hold the header aborts the session rather than being skipped,
        // because skipping it would leave a gap in the file.
        if (data == null || dataSize < headerSize) {
            abort("DATA 长度异常: len=$dataSize, header=$headerSize")
            return
        }
        // 从同一个 DATA 帧里自动识别 offset 位置，避免错误跳过 header。
        val currentOffset = receivedBytes

        // 在帧开头几个字节内查找与已收字节数一致的 offset，返回 (起始下标, offset)
        fun findValidDataOffset(): Pair<Int, Long>? {
            // Start indexes 0, 1 and 2 are tried, and the first one whose big-endian value equals
            // receivedBytes wins. For example, at 512 received bytes, the bytes 00 00 02 00 match
            // at index 0, or at index 1 when one leading byte precedes them.
            val offsetCandidates = intArrayOf(0, 1, 2)
            for (startIndex in offsetCandidates) {
                // A start index is skipped when the full header would not fit after it.
                if (data.size < startIndex + headerSize) continue
                if (data.size < startIndex + 4) continue
                val packetOffset = ((data[startIndex].toInt() and 0xFF).toLong() shl 24) or
                ((data[startIndex + 1].toInt() and 0xFF).toLong() shl 16) or
                ((data[startIndex + 2].toInt() and 0xFF).toLong() shl 8) or
                (data[startIndex + 3].toInt() and 0xFF).toLong()

                if (packetOffset == currentOffset) {
                    return Pair(startIndex, packetOffset)
                }

            }
            return null
        }
        val validDataOffset = findValidDataOffset()
        if (validDataOffset == null) {
            // 打印前 16 字节十六进制以诊断帧结构
            val hexDump = data.take(16).joinToString(" ") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
            abort("DATA offset 不连续: " +
                  "expected=$receivedBytes, len=$dataSize, head=$hexDump")
            return
        }

        val srcOffset = validDataOffset.first
        val packetOffset =  validDataOffset.second
        if (extendedHeader) {
            // 扩展 header 在 offset 之后还有 2 字节，这里只读取不使用
            if (data.size >= srcOffset + 6) {
                val extraHigh = data[srcOffset + 4]
                val extraLow = data[srcOffset + 5]
            }
        }
        if (packetOffset != receivedBytes) {
            abort("DATA offset 不连续: offset=$packetOffset, expected=$receivedBytes, len=$dataSize")
            return
        }
        // The payload is everything after the start index and header; for example, a 244-byte
        // frame with start 0 and a 4-byte header carries 240 bytes.
        val payloadSize = dataSize - srcOffset - headerSize
        val expectedTotal = expectedSize
        // Overrun is checked before writing, so the .part never grows past the announced size.
        // With 1,000 expected and 900 received, a 240-byte payload aborts.
        if (expectedTotal > 0L && receivedBytes + payloadSize > expectedTotal) {
            abort("DATA 超出文件大小: next=${receivedBytes + payloadSize}, expected=$expectedTotal, len=$dataSize")
            return
        }
        try {
            // A write failure ends the session directly through finish, which deletes the .part
            // and logs the exception.
            outputStream?.write(data, srcOffset + headerSize, payloadSize)
        } catch (e: Exception) {
            val reason = "写入本地文件失败: ${e.message}"
            finish(false, reason, e, true)
            return
        }

        // The counters change only after a successful write, so receivedBytes always equals the
        // bytes in the .part.
        packetCount++
        receivedBytes += payloadSize

        // 进度按 expectedSize 计算；没有总长度时只显示已收字节。
        val total = expectedSize
        if (total > 0L) {
            // The value is capped at 99 so that only finish reports 100; for example, 5,000 of
            // 20,000 bytes gives 25.
            val percent = (receivedBytes * 100 / total).coerceIn(0L, 99L).toInt()
            val now = System.currentTimeMillis()
            // An update is published when the percentage changes or when at least 250 ms have
            // passed since the last one.
            if (percent != lastPercent || now - lastProgressTime >= 250L) {
                lastPercent = percent
                lastProgressTime = now
                viewModel.mutableUiState.update {
                    it.copy(
                        syncProgress = percent,
                        syncFileExpectedBytes = total,
                        syncFileReceivedBytes = receivedBytes,
                    )
                }
            }
        } else if (System.currentTimeMillis() - lastProgressTime >= 250L) {
            // Without a known total, only the byte count is published, at most every 250 ms.
            lastProgressTime = System.currentTimeMillis()
            viewModel.mutableUiState.update { it.copy(syncFileReceivedBytes = receivedBytes) }
        }
    }

    /**
     * The two command ids decide which RCSP commands each callback handles.
     */
    private companion object {
        const val TAG = "MgspJLRecorderVM"
        const val CMD_STOP_TRANSFER_FILE = 36
        const val CMD_FILE_DATA = 1
    }
}
