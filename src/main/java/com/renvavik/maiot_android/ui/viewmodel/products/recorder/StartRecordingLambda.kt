/*
 * Creates or reuses a recording entry for a saved audio file and reports its id to the caller.
 * When RecordingManager is initialized, the lookup by path runs on the IO dispatcher. If nothing
 * matches, a new entity with a random UUID is saved, onStart gets that id on the main thread, and
 * only then is the detail job launched. If an entry already exists, it is handed to a main-thread
 * callback and no job starts.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import com.renvavik.maiot_android.data.manager.GetRecordingByPathLambda
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.RecordingController
import com.renvavik.maiot_android.utils.OtgFileItem
import app.entity.RecordingEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class StartRecordingLambda(private val audioPath: String?, private val item: OtgFileItem, private val viewModel: BleRecorderViewModel, private val onStart: (String?) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null audioPath throws here, before any lookup or save happens.
        val path: String = audioPath!!
        // Before the manager is initialized, the lookup is skipped and the file is treated as new,
        // so a fresh entity is always saved.
        val existing: RecordingEntity? = if (RecordingManager.isInitialized) withContext(Dispatchers.IO, GetRecordingByPathLambda(path)) else null
        if (existing == null) {
            val detailId: String = UUID.randomUUID().toString()
            val usageTime: String = v8.g_2.N(item.name)
            val machineCode: String = viewModel.currentSubDir
            val entity = RecordingEntity(detailId, machineCode, usageTime, "正在准备转写...", null, audioPath = audioPath, recognitionLang = "zh", isMemberRecord = true, createTime = System.currentTimeMillis())
            RecordingManager.saveRecording(entity)
            // This runs before launchDetailJob, so onStart learns the id before that job starts.
            withContext(Dispatchers.Main, DetailIdStartCallback(onStart, detailId))
            RecordingController.launchDetailJob(viewModel.getApplication<Application>(), detailId, audioPath!!)
        } else {
            withContext(Dispatchers.Main, ExistingRecordStartCallback(onStart, existing))
        }
    }
}
