// f1_2.kt (left out of src/, with the imports only they name): kinds 0-9, 11-18, 20-22 and else, and the two constructors of kinds 15/17. 0: CameraX LiveDataObservable's package-private mLiveData; 1-5: media3's private lambdas (Util, *EventDispatcher); 6-9, 11, 12: the JieLi SDK's own helpers (BluetoothBle, DataHandler, DeviceReConnectManager, BmpConvert, RcspOpImpl.a, FileBrowseManager.a; vendor SDK not served, the stand-in plays what the app calls); 13: emoji2's package-private BackgroundDefaultLoader/FontRequestMetadataLoader (private mLock, mExecutor); 14, 15, 17, 18: CameraX DefaultSurfaceProcessor/DualSurfaceProcessor's private mGlRenderer and mIsReleased; 16: an unidentified CameraX helper (appcompat.app.p0_2.q) the first commit does not hold; 20: camera-view's package-private SurfaceViewImplementation.SurfaceRequestCallback (private fields); 21: camera2's package-private Camera2CameraControlImpl.CameraControlSessionCallback; 22: camera2's package-private CameraCaptureSessionCompat.StateCallbackExecutorWrapper.mWrappedCallback; else: camera2 RequestMonitor's private mRequestTasks.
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
import callback.SessionStateCallbackWrapper
import camera.CameraRequest
import camera.StreamConfig
import com.google.android.gms.internal.mlkit_common.ed
import com.google.android.gms.internal.mlkit_common.fd
import com.google.android.gms.internal.mlkit_vision_barcode.ee
import com.google.common.util.concurrent.c0_2
import com.google.common.util.concurrent.p_2
import com.google.common.util.concurrent.w_2
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.ble.BleCharacteristic
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice
import com.jieli.bluetooth.impl.BluetoothBle
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl
import com.jieli.bluetooth.tool.DataHandler
import com.jieli.bluetooth.tool.DeviceReConnectManager
import com.jieli.bmp_convert.BmpConvert
import com.jieli.bmp_convert.OnConvertListener
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.PathData
import com.jieli.filebrowse.bean.SDCardBean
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
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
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
