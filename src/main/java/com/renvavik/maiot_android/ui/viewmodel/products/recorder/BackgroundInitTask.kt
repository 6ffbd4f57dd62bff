/*
 * RecorderViewModel2's background start: for the rest of its life it drains the queue of
 * downloaded recordings over 5 MB, transcoding each one that needs it, one after another (as
 * OversizedFileCleanup does for the RCSP view model).
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AudioTranscodeFiles
import com.renvavik.maiot_android.utils.AudioTranscodeJob
import kotlinx.coroutines.CoroutineScope

class BackgroundInitTask(private val viewModel: RecorderViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (file in viewModel.largeFileChannel) {
            if (file.exists() && AudioTranscodeFiles.needsTranscoding(file)) AudioTranscodeJob(file).run()
        }
    }
}
