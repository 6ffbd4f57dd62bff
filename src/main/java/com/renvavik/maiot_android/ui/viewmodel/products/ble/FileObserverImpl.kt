/*
 * The MGSP SPP test's file-browse observer: each page of entries is logged and added to the
 * current folder's list, and the loading flag follows the reads.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.bean.SDCardBean
import com.jieli.filebrowse.interfaces.FileObserver
import kotlinx.coroutines.flow.update

/**
 * Takes the SDK's file-browse callbacks for MgspSppViewModel and writes them into its
 * mutableUiState. Each received page of entries is logged one line per entry and added to
 * currentFiles, while the read start, stop and failure callbacks set or clear isFileLoading.
 * Storage changes and read failures are only logged.
 */
class FileObserverImpl(val viewModel: MgspSppViewModel, val kind: Int) : FileObserver {
    override fun onFileReceiver(files: MutableList<FileStruct>?) {
        if (files == null) return
        for (f in files) viewModel.appendLog("  [${if (f.isFile) "文件" else "文件夹"}] ${f.name ?: "unknown"}")
        // Entries are added to the list, not put in place of it, so each page extends the folder
        // shown. A listing only starts empty if currentFiles is cleared before the read; a null
        // page is skipped above.
        viewModel.mutableUiState.update { it.copy(currentFiles = it.currentFiles + files) }
    }

    override fun onFileReadStop(isEnd: Boolean) {
        // isEnd is not checked, so loading ends on any stop, whether or not the last page came.
        viewModel.mutableUiState.update { it.copy(isFileLoading = false) }
    }

    override fun onFileReadStart() {
        viewModel.mutableUiState.update { it.copy(isFileLoading = true) }
    }

    override fun onFileReadFailed(reason: Int) {
        viewModel.mutableUiState.update { it.copy(isFileLoading = false) }
        viewModel.appendLog("❌ 文件读取失败: reason=$reason")
    }

    override fun onSdCardStatusChange(onLineCards: MutableList<SDCardBean>?) {
        viewModel.appendLog("存储设备变化: ${onLineCards?.size ?: 0} 个在线")
    }

    override fun OnFlayCallback(success: Boolean) {}
}
