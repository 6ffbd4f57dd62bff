/*
 * The base of the first commit's RecorderViewModel2 (RecorderViewModel2.kt): the page's state,
 * the card it shows, its message line and the local recordings under <root folder>/<card id>.
 * The screen's actions (connect, browse and download device files, play on the device, record,
 * browse the local files, settings) are each device's view model's own; only the members
 * RecorderViewModel2 overrides or calls are here. No screen runs on it yet (the RCSP page runs on
 * RecorderViewModel over BaseRecorderViewModel).
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.ConnectMode
import com.renvavik.maiot_android.utils.LocalFileEntry
import com.renvavik.maiot_android.utils.OtgFileItem
import com.renvavik.maiot_android.utils.OtgManager
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

abstract class RecorderViewModelBase(application: Application) : AndroidViewModel(application) {
    val uiState = MutableStateFlow(RecorderDeviceUiState())
    val context: Context get() = getApplication()

    /** The card the page shows; its recordings live under <root folder>/<card id>. */
    @JvmField var cardId = ""

    /** One line of the page's message log. */
    fun showMessage(message: String) {
        AppLogger.debug("RecorderViewModel", message)
    }

    /** A take needs the speech models; false while any is missing (as BaseRecorderViewModel's check). */
    fun canStartRecording(): Boolean = ModelManager.getMissingModels("zh", true).isEmpty()

    /** Every file under the card's folder, sub-folders included. */
    fun listLocalFiles(cardId: String): List<File> {
        val dir = File(context.getExternalFilesDir(null), getRootFolderName() + "/" + cardId)
        if (!dir.isDirectory) return emptyList()
        return dir.walkTopDown().filter { it.isFile }.toList()
    }

    fun onLocalFilesChanged() = reloadLocalBrowser()

    /** Lists the local folder being browsed again (its path's first entry is the root's label). */
    fun reloadLocalBrowser() {
        val sub = uiState.value.localBrowsePath.drop(1).joinToString("/")
        val dir = File(context.getExternalFilesDir(null), getRootFolderName() + "/" + cardId + "/" + sub)
        uiState.update { it.copy(localBrowseFiles = OtgManager.listDirectoryEntries(dir.absolutePath)) }
    }

    fun stopLocalPlayback() {
        uiState.update { it.copy(playingLocalPath = null) }
    }

    /** The OTG drive attached to the phone (CollectRecordingStateLambda); the page takes nothing from it. */
    open fun onStateChanged(file: OtgFileItem) {}

    abstract fun getRootFolderName(): String
    abstract fun getConnectMode(): ConnectMode
    abstract fun setCardId(cardId: String)
    abstract fun release()

    abstract fun checkBluetoothAndConnect()
    abstract fun onBluetoothEnableResult(enabled: Boolean)
    abstract fun dismissBluetoothEnableRequest()
    abstract fun dismissBluetoothGuide()
    abstract fun dismissError()
    abstract fun sendStatusQuery()
    abstract fun requestDeviceStatus()

    abstract fun loadDeviceFiles()
    abstract fun openDeviceFolder(item: DeviceFileItem)
    abstract fun navigateBack(): Boolean
    abstract fun downloadDeviceFile(item: DeviceFileItem)
    abstract fun downloadFile(fileInfo: DeviceFileInfo)
    abstract fun cancelDownload()
    abstract fun deleteDeviceFile(item: DeviceFileItem)
    abstract fun deleteAllDeviceFiles()
    abstract fun clearDeviceStorage()
    abstract fun refreshStorage()

    abstract fun playDeviceFile(item: DeviceFileItem)
    abstract fun togglePlayPause()
    abstract fun playPrevious()
    abstract fun playNext()
    abstract fun seekTo(position: Int)
    abstract fun stopPlayback()

    abstract fun startRecording()
    abstract fun stopRecording()
    abstract fun loadDetail(detailId: String)

    abstract fun openLocalFolder(entry: LocalFileEntry)
    abstract fun navigateLocalBack()
    abstract fun processLocalFile(entry: LocalFileEntry)
    abstract fun deleteLocalFile(filePath: String)
    abstract fun clearLocalFolder()

    abstract fun dismissSettingsDialog()
    abstract fun updateSetting(key: Int, value: Int)
}
