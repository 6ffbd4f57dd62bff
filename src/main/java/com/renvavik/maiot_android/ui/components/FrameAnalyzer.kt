package com.renvavik.maiot_android.ui.components

import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.renvavik.maiot_android.ui.screens.camera.ErrorResetLambda
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import parser.BarcodeParser

/**
 * The scan screen's frame analyzer: reads a QR code from each camera frame's luminance (ZXing in
 * place of ML Kit's barcode scanner) and checks it on the main thread. A machine code, dashed or
 * not, is accepted once (both flags set, then onScanResult with the dashed form); anything else
 * shows "invalid code" for two seconds. Frames arriving while one is handled are ignored.
 */
class FrameAnalyzer(
    private val scanHandled: MutableState<Boolean>,
    private val processing: MutableState<Boolean>,
    private val onScanResult: (String) -> Unit,
    private val showError: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val errorMessage: MutableState<String?>,
) : (ImageProxy) -> Unit {
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE), DecodeHintType.TRY_HARDER to true))
    }

    override fun invoke(image: ImageProxy) {
        val text = try {
            decode(image)
        } finally {
            image.close()
        }
        if (text != null) scope.launch(Dispatchers.Main) { handle(text) }
    }

    private fun decode(image: ImageProxy): String? {
        val plane = image.planes[0]
        val buffer = plane.buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        } finally {
            reader.reset()
        }
    }

    private fun handle(barcode: String) {
        if (processing.value || scanHandled.value) return
        val code = barcode.trim()
        val accepted = when {
            BarcodeParser.isDashedCode(code) -> code
            BarcodeParser.undashedPattern.matches(code) -> BarcodeParser.insertDashes(code)
            else -> null
        }
        if (accepted != null) {
            processing.value = true
            scanHandled.value = true
            AppLogger.debug("ScanScreen", "扫码成功: $code -> $accepted")
            onScanResult(accepted)
        } else if (!showError.value) {
            AppLogger.debug("ScanScreen", "扫码结果不是有效机器码格式: $barcode")
            errorMessage.value = "非法机器码格式"
            showError.value = true
            scope.launch { ErrorResetLambda(showError, errorMessage)() }
        }
    }
}
