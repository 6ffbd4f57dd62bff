/*
 * Launches another app for a recorded audio file through a FileProvider URI whose authority is the
 * package name plus .fileprovider. With actionType 0, it reads an OtgFileItem from the shared
 * state, opens a share chooser for its file and then clears the state. With any other actionType,
 * it reads a UiState2 from the same state and opens its recordedWavPath for viewing as WAV audio.
 * Exceptions from building the URI or starting the activity are caught and logged.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.OtgFileItem
import java.io.File

class RecorderFileActions(private val context: Context,
                          private val fileState: MutableState<*>,
                          private val actionType: Int
) : Function0<Unit?> {
    // actionType = 是否是share，默认是0，否则是非0
    override fun invoke() {
        if (actionType == 0) {
            (fileState.value as OtgFileItem?)?.file?.let {
                try {
                    val shareUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", it,)
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "audio/*"
                        putExtra(Intent.EXTRA_STREAM, shareUri)
                        // The read grant lets the receiving app open the content URI without
                        // access to the file itself.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.common_share)))
                } catch (e: Exception) {
                    AppLogger.errorWithCause("LocalFolderContent", "Share error", e)
                }
            }
            @Suppress("UNCHECKED_CAST")
            val writableState = fileState as MutableState<Any?>
            // The state is cleared after any outcome above, including a null item, a null file or
            // a failed share.
            writableState.value = null
        } else {
            try {
                // The cast and the !! sit inside the try, so a null path or another state type
                // ends in a printed stack trace instead of a crash.
                val file = File((fileState.value as UiState2).recordedWavPath!!)
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "audio/wav")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
