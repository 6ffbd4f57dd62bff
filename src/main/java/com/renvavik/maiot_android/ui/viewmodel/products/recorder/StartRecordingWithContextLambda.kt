/*
 * Works like the BLE recorder variant but for a BaseRecorderViewModel, whose context is passed to
 * the detail job. It looks up an entity by audio path on IO, which happens only when
 * RecordingManager is initialized. When none is found, it saves a new entity keyed by a fresh
 * UUID, calls onStart with that id on Main and then launches the detail job. When one is found, it
 * is forwarded through a main-thread callback.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.GetRecordingByPathLambda
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.RecordingController
import com.renvavik.maiot_android.utils.OtgFileItem
import app.entity.RecordingEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class StartRecordingWithContextLambda(private val audioPath: String?, private val item: OtgFileItem, private val viewModel: BaseRecorderViewModel, private val onStart: (String?) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path: String = audioPath!!
        // Skipping the lookup before initialization means every call then creates and saves a new
        // entity.
        val existing: RecordingEntity? = if (RecordingManager.isInitialized) withContext(Dispatchers.IO, GetRecordingByPathLambda(path)) else null
        if (existing == null) {
            val detailId: String = UUID.randomUUID().toString()
            val usageTime: String = v8.g_2.N(item.name)
            val machineCode: String = viewModel.currentSubDir
            val entity = RecordingEntity(detailId, machineCode, usageTime, "正在准备转写...", null, audioPath = audioPath, recognitionLang = "zh", isMemberRecord = true, createTime = System.currentTimeMillis())
            RecordingManager.saveRecording(entity)
            // Ordering matters: the caller receives the id on Main before RecordingController
            // starts work on it.
            withContext(Dispatchers.Main, DetailIdCallback(onStart, detailId))
            RecordingController.launchDetailJob(viewModel.context, detailId, audioPath!!)
        } else {
            withContext(Dispatchers.Main, ExistingRecordStartCallbackTwo(onStart, existing))
        }
    }
}
