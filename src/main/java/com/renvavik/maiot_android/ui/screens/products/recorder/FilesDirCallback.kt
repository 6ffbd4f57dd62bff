/*
 * When invoked, runs the view model's mind-map export into the app's private files directory;
 * every kind value takes this same path.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel

class FilesDirCallback(private val viewModel: RecordDetailViewModel, private val context: Context, private val kind: Int) : Function0<Unit> {

    override operator fun invoke() {
        when (kind) {
            0 -> {
                viewModel.exportMindMap(context.filesDir)
            }
            else -> {
                viewModel.exportMindMap(context.filesDir)
            }
        }
    }
}
