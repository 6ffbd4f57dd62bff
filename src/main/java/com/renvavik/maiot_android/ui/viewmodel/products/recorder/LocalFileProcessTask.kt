/*
 * Prepares a local recording of RecorderViewModel2's card for playback: a file whose MP3 header is
 * not a standard one (a recorder's MPEG Layer II) is transcoded in place. The processing state the
 * view model set before launching it ends here.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AudioTranscodeFiles
import com.renvavik.maiot_android.utils.LocalFileEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LocalFileProcessTask(
    private val folder: String,
    private val viewModel: RecorderViewModel2,
    private val entry: LocalFileEntry,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val file = entry.file
            if (file != null && file.exists() && AudioTranscodeFiles.needsTranscoding(file)) {
                withContext(Dispatchers.IO) { AudioTranscodeFiles.transcode(file) }
            }
            viewModel.showMessage(if (folder.isEmpty()) entry.name else folder + "/" + entry.name)
        } finally {
            viewModel.uiState.update { it.copy(isProcessingFile = false, processingProgress = 100) }
        }
    }
}
