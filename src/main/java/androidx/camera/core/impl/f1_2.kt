/*
 * Packs a deferred call into a Runnable. The three captured values b, c and d are cast to the
 * types that the case chosen by a expects, and run() either forwards them to one method or runs a
 * short inline sequence. Cases share no state; each run reads only its own three values and the
 * objects they reference. Callers must pair a with values of matching types, because a mismatch
 * fails with ClassCastException only when run() executes, not at construction.
 */
package androidx.camera.core.impl

import app.ble.MgBleManager
import collections.ByteArrayUtils
import com.jieli.bluetooth.bean.data.SendDataInfo
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.jieli.bluetooth.tool.handler.RcspDataHandler
import com.renvavik.maiot_android.ui.screens.products.recorder.ProductRecorderMapper
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.LogLevel
import java.util.Locale

class f1_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?, @JvmField val a: Int) : Runnable {
  // The constructors of kinds 15 and 17 (CameraX's surface-processor init step) wait in pending/ with
  // those kinds.

  /**
   * Dispatches on a; any value outside 0 to 22, including a negative one, falls through to the
   * final else branch.
   */
  override fun run() {
    when (a) {
      // Kinds 0-9, 11-18, 20-22 and the default wait in pending/: they are library and vendor-SDK
      // steps that read private members (media3, CameraX, emoji2) or SDK internals not served.
      10 -> RcspDataHandler.invokeCommandCallbacks(b as CommandCallback?, c as SendDataInfo, d as RcspCommandCallback?)
      19 -> {
        val manager = b as MgBleManager
        val text = c as String
        val data = d as ByteArray
        val callback = manager.session
        // The callback is read twice, once for the text line and once for the data path, and each
        // read is null-checked separately.
        if (callback != null) {
          callback.D("← 收到: $text")
        }
        // 🌟 数据接收事件
        val listener = manager.session
        if (listener != null) {
          val viewModel = listener.b as BleFileTransferViewModel
          val joined = ByteArrayUtils.joinToString(data, " ", ProductRecorderMapper(10))
          AppLogger.log(LogLevel.VERBOSE, "MgBleTest", "RX部分: $joined", null)
          // Bytes are added to the running count before the window check, so the packet that opens
          // a window still counts toward the rate later reported for it.
          viewModel.rxByteCount += data.size.toLong()
          val currentTimeMillis = System.currentTimeMillis()
          val windowStart = viewModel.rateWindowStart
          // A window start of 0 means no window is open yet; this packet only opens one, and no
          // rate is computed.
          if (windowStart == 0L) {
            viewModel.rateWindowStart = currentTimeMillis
          } else {
            val elapsed = currentTimeMillis - windowStart
            // Report the receive rate at most once per second
            if (elapsed >= 1000L) {
              // Worked example: 3072 bytes over 1500 ms gives 3.0 KB / 1.5 s = 2.00 KB/s.
              // Locale.US keeps the decimal point independent of the device locale.
              val kilobytes = viewModel.rxByteCount / 1024.0
              val seconds = elapsed / 1000.0
              val rate = kilobytes / seconds
              val format = String.format(Locale.US, "%.2f KB/s", rate)
              val state = viewModel.uiState
              // Compare-and-set retry loop: if another writer changes uiState between the read and
              // the set, the copy is rebuilt from the newer value so that writer's fields are
              // kept.
              do {
                val previous = state.value
                val next = previous.copy(opusRate = format)
              } while (!state.compareAndSet(previous, next))
              // The rate is always written to uiState, but only rates above 0.1 KB/s are also
              // logged.
              if (rate > 0.1) {
                viewModel.appendLog("📶 当前接收速率: $format")
                AppLogger.d("MgBleTest", "📶 接收速率: $format")
              }
              // Clearing the count and moving the window start to now begins a fresh window at
              // this packet.
              viewModel.rxByteCount = 0L
              viewModel.rateWindowStart = currentTimeMillis
            }
          }
          // The write and processRxBuffer() run under one lock on rxBuffer, so processing sees
          // this packet's bytes. A failed write is logged, and processing still runs on whatever
          // the buffer already holds.
          synchronized(viewModel.rxBuffer) {
            try {
              viewModel.rxBuffer.write(data)
            } catch (e: Exception) {
              AppLogger.e("MgBleTest", "Buffer write error", e)
            }
            viewModel.processRxBuffer()
          }
        }
      }
    }
  }
}
