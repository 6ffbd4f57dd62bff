/*
 * Walks the files yielded by wavWriter in order and, for each one that still exists and that
 * AudioTranscodeFiles reports as needing transcoding, runs AudioTranscodeJob on the IO dispatcher,
 * one file after another, suspending the caller meanwhile.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.AudioTranscodeFiles
import com.renvavik.maiot_android.utils.AudioTranscodeJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecorderViewModel.cleanOversizedFiles() {
    val iterator = fileCleaner.files.iterator()
    while (iterator.hasNext()) {
        val wavFile = iterator.next()
        if (wavFile.exists() && AudioTranscodeFiles.needsTranscoding(wavFile)) {
            AppLogger.debug("MgspJLRecorderVM","后台队列排到异常大文件[${wavFile.name}]，开始单核预热洗白...")
            withContext(Dispatchers.IO) {
                AudioTranscodeJob(wavFile).run()
            }
        }
    }
}
