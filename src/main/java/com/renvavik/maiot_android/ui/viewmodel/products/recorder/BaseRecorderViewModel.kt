/*
 * Backs a recorder screen's local file browser: uiState holds a breadcrumb path whose first entry
 * is a display label, and the navigation methods rebuild localItems from the directory under
 * getCurrentDir(). Every listing uses the same filter, keeping folders plus .mp3, .wav and .opus
 * files, sorted by name. A recording request first passes ensureModelsReady, which may raise the
 * download dialog, then runs startRecordingWithContext on the IO dispatcher.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import android.content.Context
import androidx.compose.runtime.snapshots.o_2
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.runIfInitialized
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.OtgFileItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.ModelRepository

abstract class BaseRecorderViewModel(application: Application) : AndroidViewModel(application), RecorderListener {

    /**
     * 应用 Context
     */
    val appContext: Context = application.applicationContext

    /**
     * The initial path holds only the root label, so drop(1) in the navigation methods gives an
     * empty relative path at the root.
     */
    val _uiState = MutableStateFlow(RecorderUiState(localCurrentPath = listOf("手机本地")))
    val uiState: StateFlow<RecorderUiState> = _uiState.asStateFlow()
    @JvmField val mutableState: MutableStateFlow<RecorderUiState> = _uiState
    val context: Context get() = appContext

    /**
     * 根目录下的当前子目录名
     */
    @JvmField var currentSubDir = ""

    /** The recording whose detail is open; RecordingStateCollector keeps it current. */
    var currentRecording: app.entity.RecordingEntity? = null

    /**
     * Subclasses supply the folder name under the external files directory; getCurrentDir and
     * listRecordings both build their paths from it.
     */
    abstract fun getRootFolder(): String

    override fun showMessage(filePath: String) {
        _uiState.update { it.copy(playingFilePath = filePath) }
    }

    override fun clearPlayingFile() {
        _uiState.update { it.copy(playingFilePath = null) }
    }

    /**
     * 返回上一级目录；已在根目录时返回 false
     */
    override fun isBusy(): Boolean {
        val path = _uiState.value.localCurrentPath
        // A path of one entry is the root label alone, so there is no parent and state is left
        // unchanged.
        if (path.size <= 1) return false
        val parentPath = path.dropLast(1)
        // Example: path [label, a, b] gives parent [label, a] and relPath "a"; path [label, a]
        // gives an empty relPath, so the listing comes from getCurrentDir() itself.
        val relPath = parentPath.drop(1).joinToString("/")
        val current = if (relPath.isEmpty()) getCurrentDir() else File(getCurrentDir(), relPath)
        // listFiles() returns null for a missing or unreadable directory, which falls through to
        // an empty list.
        val localItems = current.listFiles()
            ?.filter { f -> f.isDirectory || f.name.lowercase().let { it.endsWith(".mp3") || it.endsWith(".wav") || it.endsWith(".opus") } }
            ?.map { f -> OtgFileItem(name = f.name, isFolder = f.isDirectory, file = f, 0L) }
            ?.sortedBy { it.name }
            ?: emptyList()
        _uiState.update { it.copy(localCurrentPath = parentPath, localBrowseItems = localItems) }
        return true
    }

    init {
        // The collection runs on IO for the ViewModel's lifetime and is cancelled with
        // viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            AudioManager.collectRecordingState(this@BaseRecorderViewModel)
        }
    }

    /**
     * 追加日志（只保留最近 200 条）
     */
    fun appendLog(msg: String) {
        val ts = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
        _uiState.update { state ->
            val newLogs = state.logs.toMutableList()
            newLogs.add("[$ts] $msg")
            // Each call appends one entry, so dropping index 0 keeps the list at 200; adding a
            // 201st entry removes the oldest.
            if (newLogs.size > 200) newLogs.removeAt(0)
            state.copy(logs = newLogs)
        }
        AppLogger.debug("BaseRecorderVM", msg)
    }

    /** Clears the current device folder (RecorderActions 1 and 4); only recorders that browse device folders have one. */
    open fun clearAll() {}

    /** RecorderConfirmAction's three confirmed operations: format the card, clear the current folder, reset the recorder. */
    open fun formatSdCard() {}
    fun deleteSdCardDir() = clearAll()
    /** No recorder protocol in the tree carries a factory reset; a view model whose device does overrides it. */
    open fun deleteElRecord() {}

    fun refreshFileList() {
        // 路径的第一项是根节点名称，不属于实际目录
        val relPath = _uiState.value.localCurrentPath.drop(1).joinToString("/")
        val current = if (relPath.isEmpty()) getCurrentDir() else File(getCurrentDir(), relPath)
        val localItems = current.listFiles()
            ?.filter { f -> f.isDirectory || f.name.lowercase().let { it.endsWith(".mp3") || it.endsWith(".wav") || it.endsWith(".opus") } }
            ?.map { f -> OtgFileItem(name = f.name, isFolder = f.isDirectory, file = f, 0L) }
            ?.sortedBy { it.name }
            ?: emptyList()
        _uiState.update { it.copy(localBrowseItems = localItems) }
    }

    /**
     * 获取当前目录
     */
    fun getCurrentDir(): File {
        // With currentSubDir empty the path ends in a slash, which File normalizes away, giving
        // the root folder itself.
        return File(appContext.getExternalFilesDir(null), "${getRootFolder()}/$currentSubDir")
    }

    /**
     * 检查模型是否就绪
     */
    fun ensureModelsReady(): Boolean {
        val missingModels = ModelManager.getMissingModels("zh", true)
        // An empty result means every model is present, and no dialog state is touched.
        if (missingModels.isEmpty()) return true

        val repository = ModelRepository.getInstance(appContext)
        // 只要有一个模型已下载过，就不算首次下载
        var isFirstTime = true
        // isFirstTime turns false as soon as any missing model has an entry in downloadedModels;
        // for example, missing [a, b] with b recorded gives false.
        for (modelCode in missingModels) {
            if (repository.downloadRecords[modelCode] != null) {
                isFirstTime = false
                break
            }
        }

        appendLog("模型未就绪: $missingModels, isFirstTime=$isFirstTime")
        _uiState.update { it.copy(
            showModelDownload = true,
            modelsToDownload = missingModels,
            isFirstTimeDownload = isFirstTime
        ) }
        return false
    }

    /**
     * 列出指定目录下的录制文件
     */
    fun listRecordings(code: String): List<OtgFileItem> {
        val typeDir = File(appContext.getExternalFilesDir(null), "${getRootFolder()}/$code")
        // A missing path or a plain file yields an empty list rather than an error.
        if (!typeDir.exists() || !typeDir.isDirectory) return emptyList()
        // walkTopDown recurses into subfolders, so nested recordings are listed too, in walk order
        // and unsorted.
        return typeDir.walkTopDown().filter { it.isFile }.map { OtgFileItem(it.name, false, it, 0L) }.toList()
    }

    override fun updateState(type: OtgFileItem, stateFlow: o_2) {
        val file = type.file
        // Folders and items with no backing file are ignored; when models are missing,
        // ensureModelsReady has already set the dialog state, so returning here just drops the
        // request.
        if (type.isFolder || file == null) return
        if (!ensureModelsReady()) return
        // The absolute path goes in as the code, along with the item, this ViewModel as listener
        // and the given state holder.
        val code = file.absolutePath
        viewModelScope.launch(Dispatchers.IO) {
            this@BaseRecorderViewModel.startRecordingWithContext(code, type, this@BaseRecorderViewModel, stateFlow)
        }
    }

    override fun select(file: OtgFileItem) {
        // Non-folder items are ignored; a folder's name is appended to the breadcrumb, so
        // refreshFileList and isBusy later resolve it relative to getCurrentDir().
        if (file.isFolder) {
            val path = _uiState.value.localCurrentPath
            val dir = file.file ?: return
            val localItems = dir.listFiles()
                ?.filter { f -> f.isDirectory || f.name.lowercase().let { it.endsWith(".mp3") || it.endsWith(".wav") || it.endsWith(".opus") } }
                ?.map { f -> OtgFileItem(name = f.name, isFolder = f.isDirectory, file = f, 0L) }
                ?.sortedBy { it.name }
                ?: emptyList()
            _uiState.update { it.copy(localCurrentPath = path + file.name, localBrowseItems = localItems) }
        }
    }

    override fun setLanguage(filePath: String) {
        // A failed or throwing delete is ignored, so the state cleanup below always runs.
        try { File(filePath).delete() } catch (_: Exception) {}
        val newPaths = _uiState.value.downloadedFilePaths.toMutableMap()
        // The key is found by matching the path among downloadedFilePaths values; only the first
        // match is removed, and that same key is removed from downloadedRelativePaths.
        val key = newPaths.entries.find { it.value == filePath }?.key
        if (key != null) newPaths.remove(key)
        val newRelPaths = _uiState.value.downloadedRelativePaths.toMutableSet()
        if (key != null) newRelPaths.remove(key)
        _uiState.update {
            // 如果删除的是正在播放的文件，清空播放路径
            val resetPlayingItem = if (it.playingFilePath == filePath) null else it.playingFilePath
            it.copy(downloadedRelativePaths = newRelPaths, downloadedFilePaths = newPaths, playingFilePath = resetPlayingItem)
        }
        appendLog("已删除本地文件: ${File(filePath).name}")
        // Reloading the current directory drops the deleted file from localItems.
        refreshFileList()
    }

    /** The delete dialog's confirm for a card recording: drops the record with its audio and mind-map files. */
    fun handleText(detailId: String) {
        viewModelScope.launch { RecordingManager.runIfInitialized(detailId) }
    }

    /** The delete dialog's confirm for a downloaded file: deletes it as the files tab does. */
    fun submitText(filePath: String) = setLanguage(filePath)

    /** The delete dialog's confirm for a file in the device's memory: the page's own removal. */
    fun handleItem(item: DeviceFileItem) = onItemRemoved(item)
}
