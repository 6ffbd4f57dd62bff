/*
 * Packs a deferred call into a Runnable. The three captured values b, c and d are cast to the
 * types that the case chosen by a expects, and run() either forwards them to one method or runs a
 * short inline sequence. Cases share no state; each run reads only its own three values and the
 * objects they reference. Callers must pair a with values of matching types, because a mismatch
 * fails with ClassCastException only when run() executes, not at construction.
 */
package androidx.camera.core.impl

import app.adapter.BleScanCallbacks
import adapter.VerifyLoginStateContinuation
import android.bluetooth.BluetoothDevice
import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import androidx.appcompat.app.p0_2
import androidx.compose.ui.text.font.a_2
import androidx.lifecycle.f0_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import app.ble.MgBleManager
import callback.SessionStateCallbackWrapper
import camera.CameraRequest
import camera.StreamConfig
import collections.ByteArrayUtils
import com.google.android.gms.internal.mlkit_common.ed
import com.google.android.gms.internal.mlkit_common.fd
import com.google.android.gms.internal.mlkit_vision_barcode.ee
import com.google.common.util.concurrent.c0_2
import com.google.common.util.concurrent.p_2
import com.google.common.util.concurrent.w_2
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.ble.BleCharacteristic
import com.jieli.bluetooth.bean.data.SendDataInfo
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice
import com.jieli.bluetooth.impl.BluetoothBle
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.jieli.bluetooth.tool.DataHandler
import com.jieli.bluetooth.tool.DeviceReConnectManager
import com.jieli.bluetooth.tool.handler.RcspDataHandler
import com.jieli.bmp_convert.BmpConvert
import com.jieli.bmp_convert.OnConvertListener
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.PathData
import com.jieli.filebrowse.bean.SDCardBean
import com.renvavik.maiot_android.ui.screens.products.recorder.ProductRecorderMapper
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.LogLevel
import concurrent.ResultCompleter
import emoji.FontMetadataLoader
import emoji.LoaderCallback
import app.ble.transfer.PreviewSurfaceTask
import processing.OutputHandler
import processing.RequestProcessor
import app.text.CameraOperations
import app.text.CaptureResultFilter
import view.SurfaceViewPreview
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

// Runs one of several deferred actions, selected by [a], on the three captured values.
class f1_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?, @JvmField val a: Int) : Runnable {
  /**
   * Fixes a at 15, so run() submits c through the processor's delegate and settles the completer
   * d.
   */
  constructor(b: RequestProcessor, c: CameraRequest, d: ResultCompleter) : this(b, c, d, 15) {
    val map: Map<*, *> = Collections.EMPTY_MAP
  }

  /**
   * Fixes a at 17, which is the same submit-and-complete path but goes through the task's
   * delegate.
   */
  constructor(b: PreviewSurfaceTask, c: CameraRequest, d: ResultCompleter) : this(b, c, d, 17) {
    val map: Map<*, *> = Collections.EMPTY_MAP
  }

  /**
   * Dispatches on a; any value outside 0 to 22, including a negative one, falls through to the
   * final else branch.
   */
  override fun run() {
    when (a) {
      0 -> {
        val callbacks = b as BleScanCallbacks
        val oldObserver = c as g1_2?
        val newObserver = d as g1_2
        val liveData = callbacks.liveData as f0_2
        // A null old observer means there is nothing to pass to g, so only the new observer goes
        // to d; otherwise g receives the old one before d receives the new one.
        if (oldObserver != null) {
          liveData.g(oldObserver)
        }
        liveData.d(newObserver)
      }
      // Cases 1 to 12 only unpack their values and forward them in the same b, c, d order to a
      // single call each.
      1 -> Util.c(b as w_2, c as c0_2, d as p_2)
      2 -> Util.a(b as c0_2, c as Runnable, d)
      3 -> AudioRendererEventListener.EventDispatcher.h(
        b as AudioRendererEventListener.EventDispatcher, c as Format, d as DecoderReuseEvaluation
      )
      4 -> DrmSessionEventListener.EventDispatcher.e(
        b as DrmSessionEventListener.EventDispatcher, c as DrmSessionEventListener, d as Exception
      )
      5 -> MediaSourceEventListener.EventDispatcher.e(
        b as MediaSourceEventListener.EventDispatcher, c as MediaSourceEventListener, d as MediaLoadData
      )
      6 -> (b as BluetoothBle).a(c as BluetoothDevice, d as BleCharacteristic)
      7 -> RcspOpImpl.a(b as RcspCommandCallback, c as BluetoothDevice, d as BaseError)
      8 -> (b as DataHandler).b(c as SendDataInfo, d as BaseError)
      9 -> (b as DeviceReConnectManager).a(c as HistoryBluetoothDevice, d as BaseError)
      10 -> RcspDataHandler.a(b as CommandCallback, c as SendDataInfo, d as RcspCommandCallback)
      11 -> (b as BmpConvert).a(c as OnConvertListener, d as String)
      12 -> (b as FileBrowseManager).a(c as PathData, d as SDCardBean)
      13 -> {
        val fontSource = b as a_2
        val callback = c as fd
        val executor = d as ThreadPoolExecutor
        // Any failure, including the exception thrown below when the lookup yields null, lands in
        // the catch, which reports it to callback and shuts down executor so the pool accepts no
        // further tasks.
        try {
          val loadEmojiCompatSafely = ed.a(fontSource.a)
          if (loadEmojiCompatSafely != null) {
            val loader = loadEmojiCompatSafely.metadataLoader as FontMetadataLoader
            // The executor is assigned under the loader's own lock before load() starts, so code
            // that reads it under the same lock sees this value.
            synchronized(loader.lock) { loader.executor = executor }
            loadEmojiCompatSafely.metadataLoader.load(LoaderCallback(callback, executor))
          } else {
            val error = RuntimeException("EmojiCompat font provider not available on this device.")
            throw error
          }
        } catch (th: Throwable) {
          callback.a(th)
          executor.shutdown()
        }
      }
      14 -> {
        val processor = b as RequestProcessor
        val runnable = c as Runnable
        val otherRunnable = d as Runnable
        // Exactly one of the two runnables runs, chosen by isActive at the moment run() executes
        // rather than when this object was built.
        if (processor.isActive) {
          runnable.run()
        } else {
          otherRunnable.run()
        }
      }
      15 -> {
        val processor = b as RequestProcessor
        val request = c as CameraRequest
        val map: Map<*, *> = Collections.EMPTY_MAP
        val completer = d as ResultCompleter
        // On success the completer is completed with null. A RuntimeException goes to setException
        // instead, while any other Throwable escapes run() and leaves the completer unset.
        try {
          processor.delegate.submit(request)
          completer.set(null)
        } catch (e: RuntimeException) {
          completer.setException(e)
        }
      }
      16 -> (b as p0_2).q(c as OutputHandler, d as Map.Entry<*, *>)
      17 -> {
        val task = b as PreviewSurfaceTask
        val request = c as CameraRequest
        val map: Map<*, *> = Collections.EMPTY_MAP
        val completer = d as ResultCompleter
        try {
          task.delegate.submit(request)
          completer.set(null)
        } catch (e: RuntimeException) {
          completer.setException(e)
        }
      }
      18 -> {
        val task = b as PreviewSurfaceTask
        val runnable2 = c as Runnable
        val otherRunnable = d as Runnable
        // Same choice as case 14, keyed on the task's isActive.
        if (task.isActive) {
          runnable2.run()
        } else {
          otherRunnable.run()
        }
      }
      19 -> {
        val manager = b as MgBleManager
        val text = c as String
        val data = d as ByteArray
        val callback = manager.callback
        // The callback is read twice, once for the text line and once for the data path, and each
        // read is null-checked separately.
        if (callback != null) {
          callback.D("← 收到: $text")
        }
        // 🌟 数据接收事件
        val listener = manager.callback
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
      20 -> {
        val preview = b as SurfaceViewPreview
        val streamConfig = c as StreamConfig
        val listener = d as t0_2?
        val surfaceCallback = preview.surfaceCallback
        // Any pending request is cancelled first, whichever branch follows.
        surfaceCallback.cancelPendingRequest()
        // When needsInvalidate is set, the flag is cleared, and this stream config is invalidated
        // and its surface completer completed with null instead of being adopted.
        if (surfaceCallback.needsInvalidate) {
          surfaceCallback.needsInvalidate = false
          streamConfig.invalidate()
          streamConfig.surfaceCompleter.set(null)
        } else {
          surfaceCallback.request = streamConfig
          surfaceCallback.listener = listener
          val resolution = streamConfig.resolution
          surfaceCallback.resolution = resolution
          surfaceCallback.surfaceProvided = false
          // If tryToComplete() returns false, setFixedSize on the SurfaceHolder sets the surface
          // to the requested width and height.
          if (!surfaceCallback.tryToComplete()) {
            ee.a("SurfaceViewImpl", "Wait for new Surface creation.")
            surfaceCallback.owner.surfaceView.holder.setFixedSize(resolution.width, resolution.height)
          }
        }
      }
      21 -> {
        val operations = b as CameraOperations
        val executor2 = c as Executor
        val listener = d as m_2
        // The listener goes into the set and its executor into the map under the same key, so the
        // two collections stay in step. Adding a listener that is already present replaces its
        // executor.
        val listenerSet = operations.captureCallbacks
        (listenerSet.listeners as HashSet<m_2>).add(listener)
        (listenerSet.executors as ArrayMap<m_2, Executor>).put(listener, executor2)
      }
      22 -> {
        val wrapper = b as SessionStateCallbackWrapper
        val cameraCaptureSession = c as CameraCaptureSession
        val surface = d as Surface
        // Forwards both arguments unchanged to the wrapped callback.
        wrapper.wrapped.onSurfacePrepared(cameraCaptureSession, surface)
      }
      else -> {
        // Logs the finished filter and removes future from pendingRequests; a future that is not
        // in the list leaves the list unchanged.
        val continuation = b as VerifyLoginStateContinuation
        val filter = c as CaptureResultFilter
        val future = d as w_2
        Log.d("RequestMonitor", "RequestListener $filter done $continuation")
        (continuation.pendingRequests as MutableList<w_2>).remove(future)
      }
    }
  }
}
