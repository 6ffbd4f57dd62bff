/*
 * Transcribes a recorded audio file offline. FFmpeg first decodes it to 16 kHz mono 16-bit PCM,
 * and a voice activity detector cuts that into segments. Each segment is recognized in order,
 * optionally tagged with a speaker, and fed to a guardrail session as a final sentence. After each
 * non-blank sentence a partial transcript is pushed to RecordingController, and when all segments
 * are done the finished session is saved as the recording's transcript. Cancellation, a decoder
 * load failure and other errors each save a different result, and cleanup always releases the
 * engines, deletes the temporary PCM file and unregisters the job.
 */
package com.renvavik.maiot_android.speech

import android.content.Context
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.GuardrailSession
import com.renvavik.maiot_android.security.guardrail.ReviewedTranscript
import com.renvavik.maiot_android.security.guardrail.SpeechRecognitionEvent
import com.renvavik.maiot_android.utils.AppLogger
import voice.SpeakerDiarizer
import app.speech.VadSegment
import voice.VoiceActivityDetector
import lambdas.LambdaGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class OfflineTranscriptionTask(private val context: Context, private val detailId: String, private val audioPath: String, private val isMember: Boolean, private val language: String, private val enableDiarization: Boolean) {

    companion object {
        /** 把说话人标签写入 sessionJson，并生成带标签的可读全文。 */
        fun buildTranscript(speakerLabels: Map<Int, String>, snapshot: ReviewedTranscript): ReviewedTranscript {
            val array = JSONArray(snapshot.sessionJson)
            val sb = StringBuilder()
            for (i in 0 until array.length()) {
                val o = array.getJSONObject(i)
                val label = speakerLabels[o.getInt("sentenceIndex")].orEmpty()
                o.put("speaker", label)
                if (label.isNotEmpty()) sb.append(label).append("：")
                sb.append(o.getString("text")).append('\n')
            }
            return ReviewedTranscript(sb.toString(), array.toString(), snapshot.hasFailures)
        }
    }

    /**
     * Must run inside a coroutine with a Job, because both the cancellation branch and the final
     * unregister match this task against RecordingController.jobsByDetail by that Job.
     */
    suspend fun run() {
        // 离线录音解码用的临时 PCM 文件
        val tempPcm = File(context.cacheDir, "temp_${System.currentTimeMillis()}.pcm")
        // The session is started with this fresh random ID, and every event sent below carries the
        // same ID.
        val sessionId = UUID.randomUUID().toString()
        val session = GuardrailSession(GuardrailCoordinator.stateWatcher, com.google.android.gms.common.api.d_2(2, 0.toByte()), LambdaGroup(29), GuardrailResumeLambda())
        session.startSession(sessionId)
        val speechManager = MgSpeechManager(context.applicationContext)
        var diarizer: SpeakerDiarizer? = null
        var localVad: VoiceActivityDetector? = null

        try {
            AppLogger.debug("MachineCodeOfflineTranscription", "开始离线转写任务: $detailId, path: $audioPath")

            // 初始化离线识别引擎
            if (!isMember) {
                speechManager.initialize(language, false)
            } else {
                speechManager.initialize(language, true)
                // 轮询等待离线引擎就绪，最多 5 秒
                var retries = 0
                // Gives up after 50 checks of 100 ms, about 5 seconds, and carries on even if the
                // offline engine never reports ready.
                while (!speechManager.isOfflineEnabled && retries < 50) {
                    delay(100)
                    retries++
                }
            }
            // 将音频解码为 16000Hz 16bit 单声道 PCM
            AppLogger.debug("MachineCodeOfflineTranscription", "正在使用 FFmpeg 将音频解码为 PCM: $audioPath")
            val decodeCmd = arrayOf(
                "-y",
                "-i", audioPath,
                "-ac", "1",
                "-ar", "16000",
                "-f", "s16le",
                tempPcm.absolutePath
            )
            val ffmpegSession = FFmpegKit.executeWithArguments(decodeCmd)

            // A non-success return code becomes an exception carrying the FFmpeg log, which the
            // generic catch below records as a failed transcription.
            if (!ReturnCode.isSuccess(ffmpegSession.returnCode)) {
                throw Exception("FFmpeg 解码失败: ${ffmpegSession.allLogsAsString}")
            }

            val fullSamples = RecordingController.loadPcmSamples(tempPcm)
            AppLogger.debug("MachineCodeOfflineTranscription", "PCM 解码成功，共获取 ${fullSamples.size} 个采样点")

            // 创建 VAD 实例，对整段音频切片
            localVad = VoiceActivityDetector(context)
            val segments: List<VadSegment> = localVad.segment(fullSamples)
            AppLogger.debug("MachineCodeOfflineTranscription", "VAD 切片完成，共分成 ${segments.size} 段")

            // 可选的说话人分离：开启时为每个识别出的句子分配匿名说话人 ID（key = sentenceIndex）
            if (enableDiarization) {
                try {
                    AppLogger.debug("MachineCodeOfflineTranscription", "正在初始化声纹分离引擎...")
                    // If construction throws, diarizer stays null and the run proceeds with
                    // unlabeled text.
                    diarizer = SpeakerDiarizer(context)
                } catch (e: Exception) {
                    AppLogger.error("MachineCodeOfflineTranscription", "声纹分离引擎初始化失败, 将降级为纯文本识别: ${e.message}")
                }
            }
            // sentenceIndex -> 说话人标签；推理在识别环节之后、进入护栏之前完成。
            val speakerLabels = mutableMapOf<Int, String>()
            // 上一条已送入护栏的句子序号
            var previousIndex: Int? = null

            // 按顺序逐段识别
            segments.forEachIndexed { index, segment ->
                coroutineContext.ensureActive()
                // Times come from the 16000 Hz sample rate. A segment starting at sample 32000
                // with 8000 samples spans 2.0 to 2.5 seconds.
                val startTime = segment.startSample / 16000.0
                val endTime = segment.samples.size / 16000.0 + startTime
                // 离线识别文本
                val text = speechManager.recognize(segment.samples)

                // Blank results get no event, no speaker and no partial update. Because the
                // segment index is used as sentenceIndex, the indexes can have gaps.
                if (!text.isBlank()) {
                    // 识别出语音文字后，提取声纹并分配说话人
                    diarizer?.let { d ->
                        val speakerId = d.assignSpeaker(segment.samples)
                        // Only positive speaker IDs produce a label; any other value leaves the
                        // sentence unlabeled.
                        if (speakerId > 0) speakerLabels[index] = "说话人 $speakerId"
                    }
                    session.onEvent(
                        SpeechRecognitionEvent(
                            sessionId = sessionId,
                            sentenceIndex = index,
                            revision = 1L,
                            text = text,
                            isFinal = true,
                            isEndpoint = false,
                            startMs = startTime,
                            endMs = endTime,
                            isOfflineAsr = true
                        )
                    )
                    // 等待上一句的护栏审查完成
                    previousIndex?.let { session.awaitSentenceReview(it) }
                    // Waiting on the previous sentence before the snapshot means the partial
                    // transcript includes every earlier sentence's review, while the current
                    // sentence may still be pending.
                    previousIndex = index
                    val partialTranscript = buildTranscript(speakerLabels, session.currentSnapshot())
                    RecordingController.updatePartialTranscript(
                        detailId,
                        partialTranscript.text,
                        partialTranscript.sessionJson
                    )
                }
            }

            // Speaker labels are applied only after finishSession, so the saved final result
            // carries them.
            val reviewedTranscript = session.finishSession()
            // 把说话人标签写入 sessionJson
            val finalTranscript = buildTranscript(speakerLabels, reviewedTranscript)
            if (finalTranscript.isFlagged()) {
                GuardrailCoordinator.recordFailure()
            }

            // 保存最终转写结果
            RecordingController.refreshRecording(
                detailId,
                finalTranscript.text,
                finalTranscript.sessionJson
            )
        } catch (e: CancellationException) {
            // 被取消时，若本任务仍是该记录的活动任务，则保存已有结果
            val snapshot = session.currentTranscript()
            // Only the task still registered for this detailId saves, so a task replaced by a
            // newer one does not overwrite that task's result. NonCancellable lets the suspending
            // save finish inside a cancelled coroutine, and rethrowing keeps the cancellation
            // propagating. This snapshot is not passed through buildTranscript, so it has no
            // speaker labels.
            if (RecordingController.jobsByDetail[detailId] == coroutineContext[Job]) {
                withContext(NonCancellable) {
                    RecordingController.refreshRecording(detailId, snapshot.text, snapshot.sessionJson)
                }
            }
            throw e
        } catch (e: LinkageError) {
            // LinkageError is an Error rather than an Exception, so native library load failures
            // need their own branch.
            AppLogger.errorWithCause("MachineCodeOfflineTranscription", "FFmpeg 原生库加载失败: ${e.message}", e)
            RecordingController.refreshRecording(
                detailId,
                "转写失败: 音频解码组件加载失败",
                "[]"
            )
        } catch (e: Exception) {
            // Handles any other exception, including a failed FFmpeg decode, by replacing the
            // transcript with a retry message and an empty JSON array. The CancellationException
            // branch must stay above this one: it is also an Exception and would otherwise be
            // saved as a failure.
            AppLogger.error("MachineCodeOfflineTranscription", "离线转写失败")
            RecordingController.refreshRecording(
                detailId,
                "转写失败，请重试",
                "[]"
            )
        } finally {
            // Runs on every path, including cancellation, so the engines and the temporary file
            // never outlive the task.
            session.reset()
            speechManager.release()
            if (tempPcm.exists()) {
                tempPcm.delete()
            }
            localVad?.release()
            diarizer?.reset()
            // The two-argument remove drops the entry only if it still maps to this job, which
            // leaves a newer task's registration intact.
            coroutineContext[Job]?.let { RecordingController.jobsByDetail.remove(detailId, it) }
        }
    }
}
