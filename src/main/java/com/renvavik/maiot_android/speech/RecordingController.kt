/*
 * Loads PCM audio, updates stored recordings, and starts offline transcription jobs keyed by
 * detail id. Both refresh functions read the entity on the IO dispatcher and save a copy with the
 * new asr id and text. refreshRecording also clears summary, while refreshRecordingFull keeps it.
 * If RecordingManager is not initialized, they log a warning and save nothing. jobsByDetail keeps
 * at most one job per id.
 */
package com.renvavik.maiot_android.speech

import android.content.Context
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.utils.AppLogger
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object RecordingController {
	val jobsByDetail = ConcurrentHashMap<String, Job>()

	suspend fun loadPcmSamples(file: File): FloatArray = withContext(Dispatchers.IO) {
		val bytes = ByteArray(file.length().toInt())
		FileInputStream(file).use { stream -> stream.read(bytes) }
		// Samples are read as 16-bit little-endian values and divided by 32768, so 16384 becomes
		// 0.5 and -32768 becomes -1.0.
		val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
		FloatArray(buffer.remaining()) { i -> buffer.get(i) / 32768f }
	}

	suspend fun refreshRecording(detailId: String, sessionId: String, text: String) {
		val entity = if (!RecordingManager.initialized) {
			AppLogger.warn("RecordingManager", "RecordingManager 未初始化")
			null
		} else {
			withContext(Dispatchers.IO) {
				RecordingManager.recordingDao.getById(detailId)
			}
		}
		// If the entity is null, because it was not found or the manager is not initialized,
		// nothing is saved.
		entity?.copy(content = sessionId, timelineJson = text, summary = null)?.let { dao ->
			RecordingManager.saveRecording(dao)
		}
	}

	suspend fun refreshRecordingFull(detailId: String, sessionId: String, text: String) {
		val entity = if (!RecordingManager.initialized) {
			AppLogger.warn("RecordingManager", "RecordingManager 未初始化")
			null
		} else {
			withContext(Dispatchers.IO) {
				RecordingManager.recordingDao.getById(detailId)
			}
		}
		entity?.copy(content = sessionId, timelineJson = text)?.let { dao ->
			RecordingManager.saveRecording(dao)
		}
	}

	fun launchDetailJob(context: Context, detailId: String, audioPath: String) {
		val block = OfflineTranscriptionTask(context, detailId, audioPath, true, "zh", false)
		// The job starts lazily, so it is stored in the map and any previous job is cancelled
		// before it begins running.
		val job = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.LAZY) { block.run() }
		// put returns the job previously stored for this id, and that job is cancelled.
		jobsByDetail.put(detailId, job)?.cancel()
		job.start()
	}
}
