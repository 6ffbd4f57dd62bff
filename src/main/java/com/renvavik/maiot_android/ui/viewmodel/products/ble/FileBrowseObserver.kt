/*
 * Sends the file-browsing library's FileObserver callbacks to one of three view models, chosen by
 * kind: 0 means MgspSppViewModel, 1 means MgspViewModel, and any other value means
 * RecorderViewModel2. A listing runs as onFileReadStart, then one or more onFileReceiver pages,
 * then onFileReadStop. Each page is added to the owner's state rather than replacing it. For the
 * recorder, callbacks are ignored while its state is not ready, the root listing keeps only files
 * and the RECORD folder, and an unfinished page triggers loadMore for the next one. Every branch
 * casts owner, so kind must match owner's real class or the cast throws. The RecorderViewModel2
 * branches wait in pending/: they read a form of that view model that no file holds.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.bean.SDCardBean
import com.jieli.filebrowse.interfaces.FileObserver
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// kind: 0 = MgspSppViewModel, 1 = MgspViewModel, otherwise RecorderViewModel2
class FileBrowseObserver(val owner: ViewModel, val kind: Int) : FileObserver {

    override fun OnFlayCallback(flag: Boolean) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    /**
     * A failure ends the loading flag in every branch. The recorder branch also cancels any
     * pending loadListJob so it cannot change state after the failure.
     */
    override fun onFileReadFailed(reason: Int) {
        when (kind) {
            0 -> {
                val vm = owner as MgspSppViewModel
                vm.mutableUiState.update { it.copy(isFileLoading = false) }
                vm.appendLog("❌ 文件读取失败: reason=$reason")
            }
            1 -> {
                val vm = owner as MgspViewModel
                vm.mutableUiState.update { it.copy(isFileLoading = false) }
                vm.appendLog("❌ 文件读取失败: reason=$reason")
            }
        }
    }

    /**
     * Called once per page of entries, so the same listing may arrive over several calls.
     */
    override fun onFileReceiver(files: MutableList<FileStruct>?) {
        when (kind) {
            0 -> {
                val vm = owner as MgspSppViewModel
                // A null page is skipped whole, so nothing is logged and the state stays
                // unchanged.
                if (files == null) return
                for (f in files) {
                    vm.appendLog("  [${if (f.isFile) "文件" else "文件夹"}] ${f.name ?: "unknown"}")
                }
                vm.mutableUiState.update {
                    // The page is added to the files already shown. Nothing here clears the list,
                    // so each new page makes it longer.
                    val currentFiles = ArrayList(it.currentFiles)
                    currentFiles.addAll(files)
                    it.copy(currentFiles = currentFiles)
                }
            }
            1 -> {
                val vm = owner as MgspViewModel
                if (files == null) return
                for (f in files) {
                    vm.appendLog("  [${if (f.isFile) "文件" else "文件夹"}] ${f.name ?: "unknown"}")
                }
                vm.mutableUiState.update {
                    val currentFiles = ArrayList(it.currentFiles)
                    currentFiles.addAll(files)
                    it.copy(currentFiles = currentFiles)
                }
            }
        }
    }

    /**
     * Sets the loading or browsing flag before any page arrives. The recorder branch sets it only
     * when its state is ready.
     */
    override fun onFileReadStart() {
        when (kind) {
            0 -> {
                val vm = owner as MgspSppViewModel
                vm.mutableUiState.update { it.copy(isFileLoading = true) }
                vm.appendLog("开始读取文件列表...")
            }
            1 -> {
                val vm = owner as MgspViewModel
                vm.mutableUiState.update { it.copy(isFileLoading = true) }
                vm.appendLog("开始读取文件列表...")
            }
        }
    }

    /**
     * end tells whether the whole listing is done or only this page. The count in the log is read
     * after the update, so it counts every page received so far.
     */
    override fun onFileReadStop(end: Boolean) {
        when (kind) {
            0 -> {
                val vm = owner as MgspSppViewModel
                vm.mutableUiState.update { it.copy(isFileLoading = false) }
                vm.appendLog("文件读取${if (end) "完成" else "暂停"}, 共 ${vm.mutableUiState.value.currentFiles.size} 个")
            }
            1 -> {
                val vm = owner as MgspViewModel
                vm.mutableUiState.update { it.copy(isFileLoading = false) }
                vm.appendLog("文件读取${if (end) "完成" else "暂停"}, 共 ${vm.mutableUiState.value.currentFiles.size} 个")
            }
        }
    }

    /**
     * Only the two Mgsp owners log the number of online storage cards, with a null list counted as
     * 0. The recorder ignores this callback.
     */
    override fun onSdCardStatusChange(sdCards: MutableList<SDCardBean>?) {
        when (kind) {
            0 -> {
                val vm = owner as MgspSppViewModel
                vm.appendLog("存储状态变化: ${sdCards?.size ?: 0} 个在线")
            }
            1 -> {
                val vm = owner as MgspViewModel
                vm.appendLog("存储状态变化: ${sdCards?.size ?: 0} 个在线")
            }
            else -> {}
        }
    }
}
