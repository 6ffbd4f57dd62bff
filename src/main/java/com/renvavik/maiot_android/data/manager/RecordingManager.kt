/*
 * Keeps an in-memory list of recordings for one device code and writes single recordings to the
 * local database. initialize must run first because it supplies the DAO; until then
 * loadRecordings, saveRecording and deleteRecording log a warning or return false. Every database
 * call runs on the IO dispatcher, and exceptions are caught, logged and turned into false or a
 * skipped update. Only loadRecordings writes the exposed list, so a caller that saves, updates or
 * deletes must call loadRecordings again to see the change.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.data.local.AppDatabase
import app.database.RecordingDao
import app.entity.RecordingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * 录音数据管理器（对外门面）
 *
 * 使用 Local Database 作为唯一数据源
 * 录音为只读，不支持编辑
 */
object RecordingManager {
    /**
     * Holds the result of the last successful loadRecordings and starts empty; a failed load
     * leaves the previous list in place.
     */
    private val recordingsState = MutableStateFlow<List<RecordingEntity>>(emptyList())
    internal val _recordingsState get() = recordingsState
    
    /**
     * 录音列表流
     */
    val recordingsStateFlow: StateFlow<List<RecordingEntity>> = recordingsState.asStateFlow()

    /** The recording with this detail id from the store (null when none, or before initialize). */
    suspend fun loadDetail(detailId: String): RecordingEntity? =
        if (isInitialized) withContext(Dispatchers.IO) { recordingDao.getById(detailId) } else null
    
    /**
     * Assigned only in initialize; isInitialized is what lets the other methods use it without an
     * uninitialized-property exception.
     */
    lateinit var recordingDao: RecordingDao
    var machineCode: String = ""
    var isInitialized = false
    
    /**
     * 初始化 RecordingManager
     */
    fun initialize(context: android.content.Context) {
        // Calling initialize again replaces the DAO with the one from the database returned for
        // the new context.
        recordingDao = AppDatabase.l(context).recordingDao()
        isInitialized = true
    }
    
    /**
     * 加载录音列表
     * 
     * @param machineCode 设备码，用于筛选录音
     */
    suspend fun loadRecordings(machineCode: String) {
        if (!isInitialized) {
            com.renvavik.maiot_android.utils.AppLogger.warn("RecordingManager", "RecordingManager 未初始化")
            return
        }
        
        com.renvavik.maiot_android.utils.AppLogger.info("RecordingManager", "加载录音列表: machineCode=$machineCode")
        this.machineCode = machineCode
        
        // The DAO query and the state assignment both run off the caller's thread; StateFlow emits
        // only when the new list is not equal to the current one.
        withContext(Dispatchers.IO) {
            try {
                val recordings = recordingDao.loadAllRecordings(machineCode)
                recordingsState.value = recordings
                com.renvavik.maiot_android.utils.AppLogger.info(
                    "RecordingManager",
                    "录音列表已更新, count=${recordings.size}"
                )
            } catch (e: Exception) {
                com.renvavik.maiot_android.utils.AppLogger.error(
                    "RecordingManager",
                    "加载录音列表失败: ${e.message}",
                    null
                )
            }
        }
    }
    
    /**
     * 创建新录音
     * 
     * @param machineCode 设备码
     * @param content 摘要内容
     * @param translation 翻译文本
     * @param isOut 入站/出站标记
     * @param summaryContent 内容摘要
     * @param language 转写/翻译语言
     * @return 是否创建成功
     */
    suspend fun createRecording(
        machineCode: String,
        content: String,
        translation: String,
        isOut: Boolean,
        summaryContent: String,
        language: String
    ): Boolean {
        // The id joins the current milliseconds and a number from 0 to 999 with no padding, e.g.
        // time 1000 and number 7 give "rec_1000_7", so two calls in the same millisecond can
        // repeat an id.
        val timestamp = System.currentTimeMillis()
        val randomNum = (0..999).random()
        val detailId = "rec_${timestamp}_${randomNum}"
        
        // 生成使用时间
        val usageTime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            .format(java.util.Date())
        
        val recording = RecordingEntity(
            detailId = detailId,
            machineCode = machineCode,
            usageTime = usageTime,
            content = content,
            translationLang = language,
            translation = translation,
            summaryContent = summaryContent,
            audioPath = null,
            recognitionLang = null,
            isMemberRecord = false
        )
        
        return saveRecording(recording)
    }
    
    /**
     * A live recording (smart recorder): its recognized text, the WAV a member's session wrote,
     * the member flag, the recognition language and the sentence timeline.
     */
    @JvmName("createLiveRecording")
    suspend fun createRecording(
        machineCode: String,
        fullAsr: String,
        audioPath: String?,
        isPremium: Boolean,
        language: String,
        timeline: String?
    ): Boolean = saveRecording(
        RecordingEntity(
            detailId = "rec_${System.currentTimeMillis()}_${(0..999).random()}",
            machineCode = machineCode,
            usageTime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date()),
            content = fullAsr,
            timelineJson = timeline,
            audioPath = audioPath,
            recognitionLang = language,
            isMemberRecord = isPremium
        )
    )

    /**
     * 保存单条录音
     */
    suspend fun saveRecording(recording: RecordingEntity): Boolean {
        // The start event is logged before the initialization check, so every attempt is recorded
        // even when it then fails.
        com.renvavik.maiot_android.security.guardrail.GuardrailLog.logEvent(
            "recording_save_start", "data_id" to recording.detailId
        )
        if (!isInitialized) {
            com.renvavik.maiot_android.security.guardrail.GuardrailLog.logEvent(
                "recording_save_failed", "data_id" to recording.detailId, "code" to "DB_NOT_INITIALIZED"
            )
            com.renvavik.maiot_android.utils.AppLogger.warn("RecordingManager", "RecordingManager 未初始化")
            return false
        }
        
        return withContext(Dispatchers.IO) {
            recordingDao.let { dao ->
                try {
                    dao.saveRecording(recording)
                    // Keeps the first 30 characters; shorter content is logged whole and empty
                    // content gives an empty preview.
                    val preview = recording.content.take(30)
                    com.renvavik.maiot_android.security.guardrail.GuardrailLog.logEvent(
                        "recording_save_success", "data_id" to recording.detailId, "preview" to preview
                    )
                    true
                } catch (e: Exception) {
                    com.renvavik.maiot_android.security.guardrail.GuardrailLog.logEvent(
                        "recording_save_failed", "data_id" to recording.detailId, "code" to "SAVE_ERROR"
                    )
                    com.renvavik.maiot_android.utils.AppLogger.error(
                        "RecordingManager",
                        "保存录音失败: ${e.message}",
                        null
                    )
                    false
                }
            }
        }
    }
    
    /**
     * 更新翻译结果
     */
    suspend fun updateTranslation(
        detailId: String,
        translation: String,
        language: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // An unknown detailId returns false without writing anything.
            val recording = recordingDao.loadRecording(detailId) ?: return@withContext false
            // copy keeps every other field and sets only the two translation fields, then the
            // record is written back through the same DAO save used for new recordings.
            val updatedRecording = recording.copy(
                translation = translation,
                translationLang = language
            )
            recordingDao.saveRecording(updatedRecording)
            com.renvavik.maiot_android.utils.AppLogger.debug(
                "RecordingManager",
                "更新翻译结果成功: $detailId, lang=$language"
            )
            true
        } catch (e: Exception) {
            com.renvavik.maiot_android.utils.AppLogger.error(
                "RecordingManager",
                "更新翻译结果失败: ${e.message}",
                null
            )
            false
        }
    }
    
    /**
     * 删除录音
     */
    suspend fun deleteRecording(detailId: String): Boolean {
        if (!isInitialized) {
            com.renvavik.maiot_android.utils.AppLogger.warn("RecordingManager", "RecordingManager 未初始化")
            return false
        }
        
        return withContext(Dispatchers.IO) {
            try {
                // Returns true whenever the DAO call finishes without throwing; errors are
                // swallowed without logging.
                recordingDao.deleteRecording(detailId)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
