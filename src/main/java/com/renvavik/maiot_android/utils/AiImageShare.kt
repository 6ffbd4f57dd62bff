/*
 * Shares an image after labelling it off the main thread, and turns any failure other than
 * cancellation into a log entry and a toast.
 */
package com.renvavik.maiot_android.utils

import android.content.Context
import android.widget.Toast
import com.renvavik.maiot_android.R
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AiImageShare {
    suspend fun shareLabeledImage(context: Context, file: File) {
        try {
            val label = context.getString(R.string.ai_generated_label)
            val labeled = withContext(Dispatchers.IO) {
                writeLabeledImage(file, context, label)
            }
            AigcImageUtils.shareImage(context, labeled)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Only the exception's class name is logged.
            AppLogger.errorWithCause("AiImageShare", "Labeled image share failed: ${error.javaClass.simpleName}", null)
            Toast.makeText(context, R.string.ai_image_share_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
