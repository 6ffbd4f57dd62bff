// Branches of ui/viewmodel/products/ble/FileBrowseObserver.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
// Lines 18-20 of the first commit's file, left out: the imports that only the branches below name.
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel2
// Lines 54-59 of the first commit's file, left out: the RecorderViewModel2 branch; it reads members the compiled RecorderViewModel2 does not have (loadListJob, and a mutableState whose state has isFileBrowsing/isReady/currentPath/fileList/currentBrowseItems).
            else -> {
                val vm = owner as RecorderViewModel2
                vm.loadListJob?.cancel()
                vm.mutableState.update { it.copy(isFileBrowsing = false) }
                vm.appendLog("❌ 文件读取失败: reason=$reason")
            }
// Lines 96-158 of the first commit's file, left out: the RecorderViewModel2 branch; it reads members the compiled RecorderViewModel2 does not have (loadListJob, and a mutableState whose state has isFileBrowsing/isReady/currentPath/fileList/currentBrowseItems).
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
// Lines 178-182 of the first commit's file, left out: the RecorderViewModel2 branch; it reads members the compiled RecorderViewModel2 does not have (loadListJob, and a mutableState whose state has isFileBrowsing/isReady/currentPath/fileList/currentBrowseItems).
            else -> {
                val vm = owner as RecorderViewModel2
                if (!vm.mutableState.value.isReady) return
                vm.mutableState.update { it.copy(isFileBrowsing = true) }
            }
// Lines 201-228 of the first commit's file, left out: the RecorderViewModel2 branch; it reads members the compiled RecorderViewModel2 does not have (loadListJob, and a mutableState whose state has isFileBrowsing/isReady/currentPath/fileList/currentBrowseItems).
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
                        kotlinx.coroutines.delay(5000L)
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
