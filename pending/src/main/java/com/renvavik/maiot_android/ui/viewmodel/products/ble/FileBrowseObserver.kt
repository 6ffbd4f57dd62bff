/*
 * Sends the file-browsing library's FileObserver callbacks to one of three view models, chosen by
 * kind: 0 means MgspSppViewModel, 1 means MgspViewModel, and any other value means
 * RecorderViewModel2. A listing runs as onFileReadStart, then one or more onFileReceiver pages,
 * then onFileReadStop. Each page is added to the owner's state rather than replacing it. For the
 * recorder, callbacks are ignored while its state is not ready, the root listing keeps only files
 * and the RECORD folder, and an unfinished page triggers loadMore for the next one. Every branch
 * casts owner, so kind must match owner's real class or the cast throws.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.bean.SDCardBean
import com.jieli.filebrowse.interfaces.FileObserver
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel2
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
            else -> {
                val vm = owner as RecorderViewModel2
                vm.loadListJob?.cancel()
                vm.mutableState.update { it.copy(isFileBrowsing = false) }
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
            else -> {
                val vm = owner as RecorderViewModel2
                // Pages that arrive while the recorder is not ready are dropped, and they are not
                // logged.
                if (!vm.mutableState.value.isReady) return
                if (files == null) return
                // At the root only files and the RECORD folder are listed
                val atRoot = vm.mutableState.value.currentPath.size <= 1
                var waitHandler = files
                if (atRoot) {
                    val newList = ArrayList<FileStruct>()
                    for (item in files) {
                        if (item.isFile || (item.name ?: "").equals("RECORD", ignoreCase = true)) {
                            newList.add(item)
                        }
                    }
                    waitHandler = newList
                }

                // Every kept entry becomes a browse item, and folders are those whose isFile is
                // false.
                val deviceFiles = waitHandler.map { f ->
                    DeviceFileItem(
                        name = f.name ?: "unknown",
                        isDirectory = !f.isFile,
                        originalFile = f
                    )
                }

                // Only files go into fileList, with size and id set to 0. The name bytes come from
                // Kotlin's default UTF-8 encoding, and a null name gives an empty array.
                val fileEntries = waitHandler.filter { it.isFile }.map { f ->
                    BleRecorderFileInfo(
                        fileSize = 0,
                        fileName = (f.name ?: "").toByteArray(),
                        deviceFileName = f.name ?: "unknown",
                        fileId = 0L
                    )
                }

                // Both lists are added to in one update, so the file list and the browse items
                // always change together.
                vm.mutableState.update {
                    it.copy(
                        fileList = it.fileList + fileEntries,
                        currentBrowseItems = it.currentBrowseItems + deviceFiles
                    )
                }

                // The log goes through the unfiltered page, so the log shows the folders dropped
                // at the root, each marked as filtered.
                for (f in files) {
                    // This local kind holds the label text and hides the class's kind property
                    // inside this loop.
                    val kind = if (f.isFile) "文件" else "文件夹"
                    val filtered = if (atRoot && !f.isFile) {
                        if ((f.name ?: "").equals("RECORD", ignoreCase = true)) "" else " [已过滤]"
                    } else {
                        ""
                    }
                    vm.appendLog("  [$kind] ${f.name}$filtered")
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
            else -> {
                val vm = owner as RecorderViewModel2
                if (!vm.mutableState.value.isReady) return
                vm.mutableState.update { it.copy(isFileBrowsing = true) }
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
            else -> {
                val vm = owner as RecorderViewModel2
                if (!vm.mutableState.value.isReady) return
                // With end false the device paused after a page, so loadMore on the current sdCard
                // asks for the next one. If sdCard is null, no request is made.
                if (!end) {
                    vm.appendLog("加载下一页文件...")
                    vm.sdCard?.let { FileBrowseManager.getInstance().loadMore(it) }
                    vm.loadListJob?.cancel()
                    vm.loadListJob = vm.viewModelScope.launch {
                        if (vm.mutableState.value.isReady && vm.mutableState.value.isFileBrowsing) {
                            vm.appendLog("文件读取超时，停止加载，使用已获得的文件列表")
                            vm.mutableState.update { state ->
                                state.copy(
                                    isFileBrowsing = false,
                                    isScanning = false
                                )
                            }
                        }
                    }
                } else {
                    // Once all pages are in, the pending job is cancelled and browsing ends. The
                    // total comes from currentBrowseItems, which holds every page added so far.
                    vm.loadListJob?.cancel()
                    vm.mutableState.update { it.copy(isFileBrowsing = false) }
                    vm.appendLog("文件读取完毕，共 ${vm.mutableState.value.currentBrowseItems.size} 项")
                }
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
