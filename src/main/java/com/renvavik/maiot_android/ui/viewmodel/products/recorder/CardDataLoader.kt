/*
 * Loads a card's stored settings and recordings into the recorder view model's UI state. It first
 * reads the card row from the database, copying its name, title and icon, plus any settings schema
 * found in the bleConfig JSON. Failures in that part are logged rather than thrown. It then makes
 * the card id the current sub directory and starts MCodeLoadTask on the IO dispatcher without
 * waiting for it. It lists the card's recordings and the local audio files, and finally passes
 * large recordings that need transcoding to the file cleaner.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.utils.AudioTranscodeFiles
import com.renvavik.maiot_android.utils.OtgFileItem
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class CardDataLoader(
    private val viewModel: RecorderViewModel,
    private val cardId: String,
) {
    suspend fun load() {
        try {
            val card = AppDatabase.l(this.viewModel.appContext).getCardDao().getCard(this.cardId)
            if (card != null) {
                this.viewModel.lastMessage = card.title
                this.viewModel.mutableState.update { uIState ->
                    uIState.copy(
                        cardTitle = card.title,
                        cardIcon = card.icon ?: "",
                    )
                }
                val configJson = card.bleConfig
                if (configJson != null) {
                    try {
                        // optJSONArray returns null when the key is missing or is not an array, so
                        // such a config skips schema loading without a log entry.
                        val settingsSchemaJson = JSONObject(configJson).optJSONArray("settings_schema")
                        if (settingsSchemaJson != null) {
                            val schema = RecorderViewModel.parseSettingItems(this.viewModel, settingsSchemaJson.toString())
                            this.viewModel.mutableState.update { it.copy(settingSchema = schema) }
                            this.viewModel.appendLog("已加载 ${schema.size} 条设置项")
                        }
                    } catch (e: Exception) {
                        // Malformed JSON is only logged, and the title and icon already set stay
                        // in place.
                        this.viewModel.appendLog("解析 bleConfig 失败: ${e.message}")
                    }
                }
                this.viewModel.appendLog("卡片配置已加载: name=${this.viewModel.lastMessage}")
            }
        } catch (e2: Exception) {
            // A database error only logs, and the recordings and local files below still load.
            this.viewModel.appendLog("卡片数据读取失败: ${e2.message}")
        }
        // Switch to the card's code and load its data in the background
        val mCode = this.cardId
        this.viewModel.currentSubDir = mCode
        // Launched without join, so MCodeLoadTask may still be running when load returns.
        this.viewModel.viewModelScope.launch(Dispatchers.IO) {
            MCodeLoadTask(mCode, viewModel).run()
        }
        val recordings = this.viewModel.listRecordings(this.cardId)
        val appRootDir = this.viewModel.context.getExternalFilesDir(null)
        val dirPath = this.viewModel.recordDirName + "/" + this.cardId
        // The trailing slash makes the relative paths below start without a leading separator.
        val basePath = File(appRootDir, dirPath).getAbsolutePath() + "/"

        // Paths relative to the card's directory, always with forward slashes
        viewModel.mutableState.update { uIState2 ->
            val transcribedPaths = recordings.map { file ->
                file.file.absolutePath.substringAfter(basePath).replace("\\", "/")
            }
            // With basePath ending in card1/, a file at card1/sub/x.wav maps sub/x.wav to its
            // absolute path. A file outside the base keeps its whole path, because substringAfter
            // returns the input when the delimiter is missing.
            val entries = recordings.associate { file ->
                file.file.absolutePath.substringAfter(basePath).replace("\\", "/") to file.file.absolutePath
            }
            // New paths are added to the existing list and map, while recordingFiles is replaced
            // outright.
            uIState2.copy(
                transcribedAudioPaths = uIState2.transcribedAudioPaths + transcribedPaths,
                downloadedFilePaths = uIState2.downloadedFilePaths + entries,
                recordings = recordings,
            )
        }
        val localDir = this.viewModel.getLocalAudioDir()
        if (!localDir.exists()) {
            localDir.mkdirs()
        }
        // listFiles returns null if the directory cannot be read, and that case yields an empty
        // list.
        val files = localDir.listFiles()
        val otgFileItems = if (files != null) {
            // Directories are always kept. Files pass only with an mp3, wav or opus extension,
            // compared case-insensitively through Locale.ROOT.
            val filteredFiles = files.filter { file ->
                file.isDirectory || file.name.lowercase(Locale.ROOT).let { name ->
                    name.endsWith(".mp3") || name.endsWith(".wav") || name.endsWith(".opus")
                }
            }
            filteredFiles.map { file ->
                OtgFileItem(file.name, file.isDirectory, file, 0L)
            }.sortedBy { otgFileItem -> otgFileItem.name }
        } else {
            emptyList()
        }
        // Navigation restarts at a single root segment for local phone storage.
        this.viewModel.mutableState.update { uIState3 ->
            uIState3.copy(
                localCurrentPath = listOf("手机本地"),
                localBrowseItems = otgFileItems,
            )
        }
        // Recordings larger than 5 MB
        recordings.forEach { file ->
            if (file.file.length() > 5242880) {
                // Only files over 5242880 bytes that needsTranscode accepts reach the cleaner, and
                // all other recordings are left untouched.
                if (AudioTranscodeFiles.isTranscodableAudio(file.file)) {
                    this.viewModel.fileCleaner.clean(file.file)
                }
            }
        }
    }
}
