/*
 * Binds the camera after the ProcessCameraProvider future completes. It is added as that future's
 * listener, so run executes only once the provider is ready, on the executor passed with the
 * listener. It publishes the provider into shared state, builds a Preview that feeds the
 * PreviewView, and builds an ImageAnalysis whose frames go to FrameAnalyzer with the shared scan,
 * processing and error states. Both use cases are then bound to the back camera under the given
 * lifecycle owner.
 */
package com.renvavik.maiot_android.ui.screens.camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.renvavik.maiot_android.ui.components.FrameAnalyzer
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executors

class CameraBindRunnable(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val previewView: PreviewView,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraState: MutableState<ProcessCameraProvider?>,
    private val scanHandledState: MutableState<Boolean>,
    private val processingState: MutableState<Boolean>,
    private val onScanResult: (String) -> Unit,
    private val showErrorState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val errorMessageState: MutableState<String?>
) : Runnable {
    private companion object {
        // One analysis thread shared by every bind, so repeated binds reuse it.
        val analysisExecutor = Executors.newSingleThreadExecutor()
    }

    override fun run() {
        // Does not block, since run is invoked only after completion. If the future failed, get
        // throws here, outside the try below.
        val cameraProvider = cameraProviderFuture.get()
        // Stored before binding so the screen's dispose step can unbind it.
        cameraState.value = cameraProvider

        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(previewView.surfaceProvider)
        }

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy and delivers only
        // the newest one.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build().apply {
                // A single thread means frames are analysed one at a time and off the main thread.
                val executor = analysisExecutor
                val analyzer: (ImageProxy) -> Unit = FrameAnalyzer(
                    scanHandledState,
                    processingState,
                    onScanResult,
                    showErrorState,
                    coroutineScope,
                    errorMessageState
                )
                setAnalyzer(executor, analyzer)
            }

        try {
            // Clears any use cases from an earlier bind on this process-wide provider before
            // binding the new Preview and ImageAnalysis.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                analysis
            )
        } catch (exc: Exception) {
            // A binding failure is only logged. The screen stays up with an empty preview.
            AppLogger.e("ScanScreen", "Use case binding failed", exc)
        }
    }
}
