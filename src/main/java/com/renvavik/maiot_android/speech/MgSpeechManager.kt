/*
 * Runs one live speech-recognition session over externally supplied 16 kHz 16-bit PCM. Chunks
 * enter through onAudioChunk and appendPcm, are scaled to floats and decoded by the streaming
 * engine in feedStreaming. Each changed partial and each endpoint-final text goes through
 * emitAsrResult into the current GuardrailSession. For members with the offline engine loaded,
 * each segment's buffered samples are transcribed again, on a single-thread executor or inline at
 * stop, and emitted as replacements for the same index. Every event carries the sessionId it was
 * captured under, and emitAsrResult drops it once that id is stale or finalResult is set.
 * startRecognition must run before audio arrives, and stopRecognition or stopRecognitionWithResult
 * drains pending work and closes the session.
 */
package com.renvavik.maiot_android.speech

import app.adapter.i_2
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.k0_2
import androidx.compose.runtime.h2_2
import androidx.compose.runtime.w_2
import androidx.room.e0_2
import app.speech.ModelPaths
import app.speech.OfflineSenseVoiceEngine
import app.speech.StreamingEngine
import audio.AudioRecorder
import audio.WavFileWriter
import com.google.android.gms.common.api.d_2
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.security.guardrail.Accepted
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.GuardrailLog
import com.renvavik.maiot_android.security.guardrail.GuardrailSession
import com.renvavik.maiot_android.security.guardrail.GuardrailStatus
import com.renvavik.maiot_android.security.guardrail.ReviewMode
import com.renvavik.maiot_android.security.guardrail.ReviewedPendingText
import com.renvavik.maiot_android.security.guardrail.SpeechEvent
import com.renvavik.maiot_android.security.guardrail.SessionResult
import com.renvavik.maiot_android.utils.AppLogger
import app.speech.Language.Companion as DeviceHelper
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class MgSpeechManager(
	val context: Context
) {
	/**
	 * Receives every text that notifyUi dispatches; the flags come from the caller rather than the
	 * event, and a later call for the same index with isReplacement true supersedes earlier text
	 * for that segment.
	 */
	var onResult: ((text: String, isFinal: Boolean, isReplacement: Boolean, index: Int, startTime: Double, endTime: Double, isContinuation: Boolean) -> Unit)? = null
	@JvmField var stateHolder: h2_2? = null
	@JvmField var recorderState: (() -> Any?)? = null
	var streamingEngine: StreamingEngine? = null
	var offlineEngine: OfflineSenseVoiceEngine? = null
	var audioFileWriter: WavFileWriter? = null
	/**
	 * Gates appendPcm and onAudioChunk; startRecognition sets it only after all per-session state
	 * is cleared, so audio that arrives earlier is dropped.
	 */
	@Volatile var running = false
	/**
	 * Decides whether chunk samples are buffered for offline recognition, whether the offline
	 * engine is loaded and whether awaitPendingTasks waits at all.
	 */
	@Volatile var isMember = false
	@Volatile var offlineEnabled = false
	var audioPath: String? = null
	/**
	 * Incremented once per endpoint; partials and the final of one segment share a value.
	 */
	var segmentIndex = 0
	/**
	 * Seconds of audio fed to the streaming engine, counted as samples / 16000.
	 */
	var elapsedSeconds = 0.0
	var segmentStartSeconds = 0.0
	/**
	 * Advanced only when an offline replacement is emitted, by that segment's length, so
	 * replacement timestamps are laid end to end rather than taken from elapsedSeconds.
	 */
	@Volatile var totalDurationSeconds = 0.0
	/**
	 * Copy of the latest non-replacement event with both flags cleared; null after newSession,
	 * reset or a finished session.
	 */
	var lastCommit: SpeechEvent? = null
	val audioCapture = AudioRecorder().apply {
		stateHolder = w_2(4, this@MgSpeechManager)
		errorCallback = SpeechEventHandler(this@MgSpeechManager, 0)
	}
	/**
	 * Normalized copies of every member chunk since the last endpoint, drained into offline
	 * recognition at the endpoint or in finishUtterance.
	 */
	val pendingSamples = ArrayList<FloatArray>()
	val pendingSamplesLock = Any()
	/**
	 * Little-endian 16-bit bytes of the same chunks, collected only while audioFileWriter is set.
	 */
	val pendingPcmChunks = ArrayList<ByteArray>()
	val pendingPcmLock = Any()
	/**
	 * Serializes use of the streaming engine's stream between appendPcm and the final flush.
	 */
	private val streamLock = Any()
	var partialText = ""
	/**
	 * Random per newSession and empty after reset; an emit whose captured id differs is discarded.
	 */
	@Volatile var sessionId = ""
	val sessionLock = Any()
	/**
	 * Per-segment counter: the first emit for index 3 gets revision 1, a later replacement for it
	 * gets 2.
	 */
	val revisionByIndex = linkedMapOf<Int, Long>()
	val replacedIndices = linkedSetOf<Int>()
	val ruleStore = e0_2(1)
	val segmentTexts = linkedMapOf<Int, String>()
	/**
	 * Replaced on each newSession, so listeners of an earlier session receive no new events.
	 */
	internal var guardrailSession: GuardrailSession = createGuardrailSession()
	var lastSpeechSeconds = 0.0
	var isContinuation = false
	/**
	 * Once set for the current session, emitAsrResult rejects every further event.
	 */
	@Volatile var finalResult: SessionResult? = null

	companion object {
		/**
		 * A segment counts as a continuation when its first partial comes less than this after the
		 * previous final: last final at 4.2 s, new partial at 4.6 s gives 0.4 < 0.5, so true.
		 */
		const val ENDPOINT_SILENCE_SECONDS = 0.5
	}
	val mainHandler = Handler(Looper.getMainLooper())
	/**
	 * Runs offline RecognizeTask jobs one at a time in submission order; pendingTasks counts those
	 * submitted.
	 */
	val executor = Executors.newSingleThreadExecutor(SenseVoiceThreadFactory())
	@JvmField val pendingTasks = AtomicInteger(0)
	/**
	 * Keeps the file write, the totalDurationSeconds update and the replacement emit of one
	 * offline result together.
	 */
	val emitLock = Any()

	/**
	 * Builds a GuardrailSession whose partial, sentence and result listeners call back into this
	 * manager; used at construction and by newSession.
	 */
	internal fun createGuardrailSession(): GuardrailSession {
		return GuardrailSession(
			GuardrailCoordinator.stateWatcher,
			d_2(false),
			i_2(29),
			SemanticReviewTask(1, null)
		).apply {
			partialListener = SpeechEventHandler(this@MgSpeechManager, 1)
			// Sentence and result callbacks share one handler instance
			val resultHandler = SpeechEventHandler(this@MgSpeechManager, 2)
			sentenceListener = resultHandler
			resultListener = resultHandler
		}
	}

	/**
	 * Succeeds only when the streaming engine initializes; an exception is also posted to the main
	 * thread through ErrorNotifier, and the result is false.
	 */
	fun initialize(language: String, isMember: Boolean): Boolean {
		this.isMember = isMember
		return try {
			AppLogger.i("MgSpeechManager", "Initializing... Version: 3.0.0_Refactored, isMember=$isMember, language=$language")
			val lang = DeviceHelper.parseLanguage(language)
			val customPath = ModelManager.getModelPath(lang.code)
			// Paths starting with "assets" leave the default streaming model entry in place.
			if (customPath != null && !customPath.startsWith("assets")) {
				ModelPaths.streamingModelPaths[lang.code] = customPath
				AppLogger.i("MgSpeechManager", "Streaming model path set to: $customPath")
			}

			val streamingEngine = StreamingEngine(context, language)
			this.streamingEngine = streamingEngine
			if (streamingEngine.initialize()) {
				val actual = streamingEngine.modelConfig.language.code
				// A fallback language is only logged; initialization still succeeds.
				if (language != streamingEngine.modelConfig.language.code) {
					AppLogger.w("MgSpeechManager", "Streaming language fallback: $language -> $actual")
				}
				AppLogger.i("MgSpeechManager", "Streaming engine ready, language: $actual")
				if (isMember) {
					loadOfflineEngine(language)
				} else {
					AppLogger.i("MgSpeechManager", "Non-member, skipping offline engine")
					offlineEnabled = false
				}
				true
			} else {
				AppLogger.e("MgSpeechManager", "Failed to initialize streaming engine", null)
				false
			}
		} catch (e: Exception) {
			AppLogger.e("MgSpeechManager", "Initialization failed", e)
			mainHandler.post(ErrorNotifier(this, e, 0))
			false
		}
	}

	fun isOfflineEnabled(): Boolean = offlineEnabled

	/**
	 * Loads on a background thread, so offlineEnabled may still be false when recognition starts.
	 */
	fun loadOfflineEngine(language: String) {
		if (offlineEngine == null && !offlineEnabled) {
			Thread(k0_2(22, this, language)).start()
		}
	}

	/**
	 * Initializes lazily with "auto" when needed; a running session is stopped first, so its last
	 * utterance is emitted under the old sessionId before newSession replaces it.
	 */
	@Synchronized
	fun startRecognition() {
		isMember = true
		if (streamingEngine == null) {
			if (!initialize("auto", true)) return
		} else if (offlineEngine == null) {
			// 只有成员才加载离线模型
			loadOfflineEngine("auto")
		}
		if (running) {
			AppLogger.w("MgSpeechManager", "Already running, stopping first...")
			stopRecognition()
		}

		try {
			// Stream reset comes before newSession so decoder state from earlier audio does not
			// carry into the new session.
			streamingEngine?.resetStream()
			newSession()
			synchronized(pendingSamplesLock) { pendingSamples.clear() }
			synchronized(pendingPcmLock) { pendingPcmChunks.clear() }
			elapsedSeconds = 0.0
			segmentStartSeconds = 0.0
			totalDurationSeconds = 0.0
			segmentIndex = 0
			partialText = ""
			lastSpeechSeconds = 0.0
			isContinuation = false
			audioPath = null
			running = true
			AppLogger.i("MgSpeechManager", "Recognition started (external audio mode), isMember=true")
		} catch (e: Exception) {
			AppLogger.e("MgSpeechManager", "Start recognition without recorder failed", e)
			mainHandler.post(ErrorNotifier(this, e, 2))
		}
	}

	/**
	 * Entry point for external audio; empty chunks and chunks received while stopped are ignored.
	 */
	fun onAudioChunk(audioData: ShortArray) {
		if (!running || audioData.isEmpty()) return
		appendPcm(audioData, audioData.size)
	}

	/**
	 * One-shot transcription that ignores session state: members with a loaded offline engine use
	 * it, otherwise the streaming stream used by live recognition is reset and decoded; returns ""
	 * when neither engine is usable.
	 */
	fun recognize(samples: FloatArray): String {
		if (isMember) {
			val engine = offlineEngine
			if (engine != null) {
				return engine.transcribe(samples) ?: ""
			}
		}
		val engine = streamingEngine
		if (engine != null && engine.initialized && engine.recognizer != null && engine.stream != null) {
			engine.resetStream()
			val stream = engine.stream
			if (stream != null) {
				val recognizer = engine.recognizer
				if (recognizer != null) {
					stream.acceptWaveform(samples, 16000)
					while (recognizer.isReady(stream)) {
						recognizer.decode(stream)
					}
				}
			}
			return engine.finishStream()
		}
		return ""
	}

	/**
	 * Stops, clears guardrail state and frees both engines' native handles, so the next
	 * startRecognition initializes again.
	 */
	fun release() {
		stopRecognition()
		reset()
		val engine = streamingEngine
		if (engine != null) {
			AppLogger.i("StreamingEngine", "Releasing ${engine.name}...")
			engine.stream?.release()
			engine.stream = null
			engine.recognizer?.release()
			engine.recognizer = null
			engine.initialized = false
		}
		streamingEngine = null
		val offline = offlineEngine
		if (offline != null) {
			AppLogger.i("OfflineSenseVoice", "Releasing SenseVoice-Offline...")
			offline.recognizer?.release()
			offline.recognizer = null
			offline.initialized = false
		}
		offlineEngine = null
		offlineEnabled = false
	}

	/**
	 * Unlike newSession, leaves replacedIndices and segmentTexts untouched and sessionId empty
	 * until the next newSession.
	 */
	fun reset() {
		guardrailSession.reset()
		synchronized(sessionLock) {
			lastCommit = null
			partialText = ""
			revisionByIndex.clear()
			sessionId = ""
		}
	}

	/**
	 * Done entirely under sessionLock so emitAsrResult never sees half-cleared maps; publishes a
	 * blank GuardrailStatus and starts the new session in STRICT mode.
	 */
	fun newSession() {
		synchronized(sessionLock) {
			guardrailSession.reset()
			sessionId = UUID.randomUUID().toString()
			revisionByIndex.clear()
			replacedIndices.clear()
			ruleStore.a.clear()
			segmentTexts.clear()
			lastCommit = null
			finalResult = null
			guardrailSession = createGuardrailSession()
			GuardrailCoordinator.state.value = GuardrailStatus()
			guardrailSession.startSession(sessionId, ReviewMode.STRICT)
		}
	}

	/**
	 * Snapshots the session under the manager lock, then blocks the calling thread on
	 * session.finish() outside it; finalResult is stored only if no new session began meanwhile.
	 * durationSeconds is truncated, so 12.9 s becomes 12.
	 */
	fun stopRecognitionWithResult(): JSONObject {
		val (session, requestSessionId, result) = synchronized(this) {
			stopRecognition()
			val currentSession = guardrailSession
			val currentSessionId = sessionId
			val json = JSONObject()
			json.put("durationSeconds", elapsedSeconds.toInt())
			val path = audioPath
			if (path != null) {
				json.put("audioPath", path)
			}
			Triple(currentSession, currentSessionId, json)
		}
		val sessionResult = runBlocking(EmptyCoroutineContext) { session.finish() }
		synchronized(this) {
			if (requestSessionId == sessionId) {
				finalResult = sessionResult
			}
		}
		synchronized(sessionLock) {
			if (requestSessionId == sessionId) {
				lastCommit = null
			}
		}
		if (sessionResult.hasReviewFailures) {
			GuardrailCoordinator.recordFailure()
		}
		result.put("fullText", sessionResult.fullText)
		result.put("timeline", JSONArray(sessionResult.timeline))
		result.put("hasReviewFailures", sessionResult.hasReviewFailures)
		return result
	}

	/**
	 * Order matters: running goes false so new audio is dropped, queued offline tasks drain, the
	 * final utterance is flushed, and only then is the writer closed, after finishUtterance's
	 * inline offline write.
	 */
	@Synchronized
	fun stopRecognition() {
		if (!running) return
		AppLogger.i("MgSpeechManager", "Stopping recognition...")
		running = false
		audioCapture.stop()
		awaitPendingTasks()
		synchronized(streamLock) { finishUtterance() }
		audioFileWriter?.close()
		audioFileWriter = null
		synchronized(pendingSamplesLock) { pendingSamples.clear() }
		synchronized(pendingPcmLock) { pendingPcmChunks.clear() }
	}

	/**
	 * Polls every 100 ms for at most 10 s; a timeout is only logged and stopping continues.
	 */
	fun awaitPendingTasks() {
		if (!isMember) return

		val startTime = System.currentTimeMillis()
		while (pendingTasks.get() > 0 && System.currentTimeMillis() - startTime < 10_000L) {
			AppLogger.d("MgSpeechManager", "Waiting for ${pendingTasks.get()} pending tasks...")
			Thread.sleep(100)
		}
		if (pendingTasks.get() > 0) {
			AppLogger.w("MgSpeechManager", "Timeout waiting for tasks, ${pendingTasks.get()} still pending")
		}
	}

	/**
	 * Falls back to the last partial when the streaming final is empty and reuses the current
	 * segmentIndex without incrementing it; the offline pass here runs on the calling thread.
	 */
	fun finishUtterance() {
		val finalText = streamingEngine?.finishStream()?.lowercase().orEmpty()
		val result = finalText.ifEmpty { partialText }
		val currentIndex = segmentIndex
		if (result.isNotEmpty()) {
			emitAsrResult(
				text = result,
				isFinal = true,
				isReplacement = false,
				index = currentIndex,
				startTime = segmentStartSeconds,
				endTime = elapsedSeconds,
				isContinuation = isContinuation,
				sessionId = sessionId
			)
		}

		if (isMember && offlineEnabled) {
			val offlineSamples: List<FloatArray>
			synchronized(pendingSamplesLock) {
				offlineSamples = ArrayList(pendingSamples)
				pendingSamples.clear()
			}
			synchronized(pendingPcmLock) { pendingPcmChunks.clear() }
			if (offlineSamples.isNotEmpty()) {
				// The continuation flag is passed only when a partial was pending for this
				// segment.
				runOfflineRecognition(offlineSamples, currentIndex, if (partialText.isNotEmpty()) isContinuation else false, sessionId)
			}
		}
		partialText = ""
	}

	/**
	 * Concatenates the chunks and skips audio shorter than 8000 samples (0.5 s at 16 kHz) or with
	 * mean squared amplitude below 1e-5. A 12000-sample segment moves totalDurationSeconds from
	 * 3.0 to 3.75.
	 */
	fun runOfflineRecognition(
		segmentSamples: List<FloatArray>,
		index: Int,
		isContinuation: Boolean,
		requestSessionId: String
	) {
		if (requestSessionId != sessionId) return
		val totalSize = segmentSamples.sumOf { it.size }
		val audio = FloatArray(totalSize)
		var destinationOffset = 0
		for (chunk in segmentSamples) {
			System.arraycopy(chunk, 0, audio, destinationOffset, chunk.size)
			destinationOffset += chunk.size
		}
		if (totalSize < 8_000) return

		val energy = if (totalSize == 0) 0.0 else
			(0 until totalSize).map { audio[it] * audio[it] }.average()
		if (energy < 1e-5f) return

		val text = offlineEngine?.transcribe(audio)
		if (!text.isNullOrEmpty() && requestSessionId == sessionId) {
			synchronized(emitLock) {
				// Checked again under emitLock because transcription can outlast the session.
				if (requestSessionId != sessionId || finalResult != null) return

				// Write to file AFTER requestSessionId check to ensure only current session's audio is written
				audioFileWriter?.writeFloatSamples(totalSize, audio)
				val offlineStartTime = totalDurationSeconds
				totalDurationSeconds += totalSize.toDouble() / 16_000.0
				val offlineEndTime = totalDurationSeconds

				emitAsrResult(
					text = text,
					isFinal = true,
					isReplacement = true,
					index = index,
					startTime = offlineStartTime,
					endTime = offlineEndTime,
					isContinuation = isContinuation,
					sessionId = requestSessionId
				)
			}
		}
	}

	/**
	 * Drops stale or post-finish events, bumps the segment's revision, records its text, logs a
	 * digest and forwards the event to guardrailSession; only streaming events update lastCommit.
	 */
	fun emitAsrResult(
		text: String,
		isFinal: Boolean,
		isReplacement: Boolean,
		index: Int,
		startTime: Double,
		endTime: Double,
		isContinuation: Boolean,
		sessionId: String
	) {
		synchronized(sessionLock) {
			if (sessionId != this@MgSpeechManager.sessionId || finalResult != null) return
			val revision = (revisionByIndex[index] ?: 0L) + 1L
			revisionByIndex[index] = revision
			segmentTexts[index] = text
			val event = SpeechEvent(
				recordingSessionId = sessionId,
				index = index,
				revision = revision,
				text = text,
				isFinal = isFinal,
				isReplacement = isReplacement,
				startTime = startTime,
				endTime = endTime,
				isContinuation = isContinuation
			)
			if (!isReplacement) {
				lastCommit = event.copy(isFinal = false, isReplacement = false)
			}
			GuardrailLog.event(
				"asr_received",
				"session" to sessionId,
				"index" to index,
				"revision" to revision,
				"final" to isFinal,
				"replacement" to isReplacement
			)
			GuardrailLog.textDigest("asr_text", "$sessionId-$index-$revision", text)
			guardrailSession.onEvent(event)
		}
	}

	/**
	 * With accepted source and reviewed "hello" and a non-replacement event "hello world",
	 * reviewed is "hello" and pending is " world"; if review changed the text or the event is a
	 * replacement, pending is empty; with nothing accepted, all text is pending.
	 */
	fun applyGuardrail(event: SpeechEvent) {
		val accepted = ruleStore.a[event.index] as Accepted?
		// Split the text into the already reviewed part and the part still pending review
		val pending = if (accepted == null) {
			ReviewedPendingText("", event.text)
		} else if (!event.isReplacement && accepted.reviewedText == accepted.sourceText && event.text.startsWith(accepted.sourceText)) {
			ReviewedPendingText(accepted.reviewedText, event.text.drop(accepted.sourceText.length))
		} else {
			ReviewedPendingText(accepted.reviewedText, "")
		}
		// For a replaced index the reviewed part is sent first as a final replacement, then the
		// pending part as a non-final update.
		if (event.index in replacedIndices) {
			notifyUi(event.copy(text = pending.reviewed), isFinal = true, isReplacement = true)
		}
		notifyUi(event.copy(text = pending.pending), isFinal = false, isReplacement = false)
	}

	fun notifyUi(event: SpeechEvent, isFinal: Boolean, isReplacement: Boolean) {
		GuardrailLog.event(
			"ui_dispatched",
			"session" to event.recordingSessionId,
			"index" to event.index,
			"revision" to event.revision,
			"final" to isFinal,
			"replacement" to isReplacement
		)
		GuardrailLog.textDigest("ui_text", "${event.recordingSessionId}-${event.index}-${event.revision}", event.text)
		onResult?.invoke(event.text, isFinal, isReplacement, event.index, event.startTime, event.endTime, event.isContinuation)
	}

	/**
	 * Feeds one chunk, decodes while the recognizer is ready and emits the lowercased partial only
	 * when it changed; at an endpoint it finalizes the segment and resets the recognizer.
	 */
	fun feedStreaming(normalized: FloatArray) {
		val activeStreamingEngine = streamingEngine ?: return
		val inputStream = activeStreamingEngine.stream
		if (inputStream != null) {
			val recognizer = activeStreamingEngine.recognizer
			if (recognizer != null) {
				inputStream.acceptWaveform(normalized, 16000)
				while (recognizer.isReady(inputStream)) {
					recognizer.decode(inputStream)
				}
			}
		}
		var recognized = ""
		val resultStream = activeStreamingEngine.stream
		if (resultStream != null) {
			val recognizer = activeStreamingEngine.recognizer
			if (recognizer != null) {
				recognized = recognizer.getResult(resultStream).text
			}
		}
		val current = recognized.lowercase()
		if (current.isNotEmpty() && current != partialText) {
			// Continuation is decided once, on the first partial of a segment.
			if (partialText.isEmpty()) {
				isContinuation = lastSpeechSeconds > 0 &&
					(elapsedSeconds - lastSpeechSeconds) < ENDPOINT_SILENCE_SECONDS
			}
			partialText = current
			emitAsrResult(
				text = current,
				isFinal = false,
				isReplacement = false,
				index = segmentIndex,
				startTime = segmentStartSeconds,
				endTime = elapsedSeconds,
				isContinuation = isContinuation,
				sessionId = sessionId
			)
		}
		val endpointStream = activeStreamingEngine.stream
		val isEndpoint = if (endpointStream != null) {
			activeStreamingEngine.recognizer?.isEndpoint(endpointStream) ?: false
		} else {
			false
		}
		if (isEndpoint) {
			var punctuated = current.ifEmpty { partialText }
			val language = activeStreamingEngine.modelConfig.language.code ?: "zh"
			// Append a question mark or a period unless the text already ends with punctuation
			if (!punctuated.isBlank()) {
				val trimmed = punctuated.trim()
				val lastChar = trimmed.lastOrNull()
				if (lastChar != null) {
					if (setOf('\u3002', '\uff1f', '\uff01', '.', '?', '!', '\uff0c', ',').contains(lastChar)) {
						punctuated = trimmed
					} else {
						var isQuestion = false
						if (!trimmed.isBlank()) {
							val rules = PunctuationRules.rulesFor(language)
							val normalizedText = trimmed.lowercase().trim()
							// zh, ja and yue mark a question by a trailing question word, en and
							// ko by a leading one; other languages always get a period.
							if (setOf("zh", "ja", "yue").contains(language)) {
								isQuestion = rules.questionWords.any { normalizedText.endsWith(it) }
							} else if (setOf("en", "ko").contains(language)) {
								isQuestion = rules.questionWords.any { normalizedText.startsWith(it) }
							}
						}
						val suffix = if (isQuestion) {
							PunctuationRules.rulesFor(language).questionMark
						} else {
							PunctuationRules.rulesFor(language).period
						}
						punctuated = trimmed + suffix
					}
				}
			}
			// Post-increment: the final keeps index 2 and the next segment's partials use 3.
			val currentIndex = segmentIndex++
			if (punctuated.isNotEmpty()) {
				lastSpeechSeconds = elapsedSeconds
				emitAsrResult(
					text = punctuated,
					isFinal = true,
					isReplacement = false,
					index = currentIndex,
					startTime = segmentStartSeconds,
					endTime = lastSpeechSeconds,
					isContinuation = isContinuation,
					sessionId = sessionId
				)
				// Captures session id, start time and flag now, because the task runs after these
				// fields move on; it gets the streamed text and index so its replacement targets
				// the same segment.
				if (isMember && offlineEnabled) {
					val segmentIsContinuation = isContinuation
					val segmentSessionId = sessionId
					val segmentStartTime = segmentStartSeconds
					val segmentSamples: List<FloatArray>
					val segmentPcm: List<ByteArray>
					synchronized(pendingSamplesLock) {
						segmentSamples = ArrayList(pendingSamples)
						pendingSamples.clear()
					}
					synchronized(pendingPcmLock) {
						segmentPcm = ArrayList(pendingPcmChunks)
						pendingPcmChunks.clear()
					}
					if (segmentSamples.isNotEmpty()) {
						pendingTasks.incrementAndGet()
						executor.execute(RecognizeTask(this@MgSpeechManager, segmentSamples, segmentPcm, segmentStartTime, punctuated, currentIndex, segmentIsContinuation, segmentSessionId))
					}
				}
			} else {
				// An empty endpoint drops buffered audio so silence is not joined to the next
				// segment.
				synchronized(pendingSamplesLock) { pendingSamples.clear() }
				synchronized(pendingPcmLock) { pendingPcmChunks.clear() }
			}
			// The recognizer is reset and segmentStartSeconds moved so the next segment decodes
			// and times from here.
			val resetStream = activeStreamingEngine.stream
			if (resetStream != null) {
				activeStreamingEngine.recognizer?.reset(resetStream)
			}
			partialText = ""
			segmentStartSeconds = elapsedSeconds
		}
	}

	/**
	 * 1600 samples advance elapsedSeconds by 0.1 s; dividing by 32768 maps -32768..32767 into [-1,
	 * 1), and buffered samples are separate copies of the array passed to feedStreaming.
	 */
	fun appendPcm(pcm: ShortArray, count: Int) {
		synchronized(streamLock) {
			if (!running) return
			if (isMember && audioFileWriter != null) {
				val pcmBytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
				pcmBytes.asShortBuffer().put(pcm, 0, count)
				synchronized(pendingPcmLock) { pendingPcmChunks.add(pcmBytes.array()) }
			}
			elapsedSeconds += count / 16_000.0
			val normalized = FloatArray(count)
			for (index in 0 until count) normalized[index] = pcm[index] / 32768f
			if (isMember) {
				synchronized(pendingSamplesLock) { pendingSamples.add(normalized.copyOf(count)) }
			}
			feedStreaming(normalized)
		}
	}

	// What the smart-recorder page reads and sets (members added for its callers).
	/** Told a start or capture failure, on the main thread (through stateHolder). */
	var onError: ((String) -> Unit)? = null
		set(value) {
			field = value
			stateHolder = value?.let { f -> h2_2(0, { m: Any? -> f(m.toString()) }) }
		}
	/** Told once the member's offline engine has loaded (see k0_2). */
	var onReady: (() -> Unit)? = null
	/** Ready for a member session: the offline second pass is loaded. */
	val isReady: Boolean get() = offlineEnabled
	val onlineEngineSnapshot: StreamingEngine? get() = streamingEngine
	val offlineEngineSnapshot: OfflineSenseVoiceEngine? get() = offlineEngine

	/** Stops the session and gives its text, audio path, timeline and duration. */
	fun fetchResult(): JSONObject = stopRecognitionWithResult()
}
