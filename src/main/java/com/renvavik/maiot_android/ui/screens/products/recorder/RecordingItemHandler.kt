package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.OtgFileItem

/**
 * A local file row's action on the recorder page's files tab: kinds 2 and 4 delete the file (the
 * view model's delete also drops it from the downloads and the player), the others share it
 * through the app's FileProvider. Anything but a file is ignored.
 */
class RecordingItemHandler(
    private val context: Context,
    private val viewModel: BaseRecorderViewModel,
    private val selectedTabIndex: MutableState<*>,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        if (item !is OtgFileItem || item.isFolder) return
        if (kind == 2 || kind == 4) {
            viewModel.setLanguage(item.file.absolutePath)
            return
        }
        try {
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", item.file)
            val share = Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, context.getString(R.string.common_share)))
        } catch (e: Exception) {
            AppLogger.errorWithCause("RecorderFiles", "Share error", e)
        }
    }
}

/** The files tab's "up" action: back to the parent folder (the view model's isBusy walks up one level). */
class RecordingActionHandler(
    private val context: Context,
    private val viewModel: BaseRecorderViewModel,
    private val selectedTabIndex: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.isBusy()
    }
}
