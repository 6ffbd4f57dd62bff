/*
 * Runs a sherpa-onnx streaming zipformer transducer recognizer with endpoint detection. The model
 * location is fixed at construction. The requested language is parsed via DeviceHelper, and an
 * external directory from ModelPaths.externalDirs is used when one is registered for that language
 * code. Otherwise the language's default asset directory is used. initialize must run first,
 * building the recognizer and an initial stream. finishStream then closes input and reads the
 * text, and resetStream swaps in a fresh stream for the next utterance. Before initialization,
 * finishStream returns an empty string and resetStream leaves the stream null.
 */
package app.speech

import android.content.Context
import android.content.res.AssetManager
import com.k2fsa.sherpa.onnx.EndpointConfig
import com.k2fsa.sherpa.onnx.EndpointRule
import com.k2fsa.sherpa.onnx.FeatureConfig
import com.k2fsa.sherpa.onnx.OnlineModelConfig
import com.k2fsa.sherpa.onnx.OnlineRecognizer
import com.k2fsa.sherpa.onnx.OnlineRecognizerConfig
import com.k2fsa.sherpa.onnx.OnlineStream
import com.k2fsa.sherpa.onnx.OnlineTransducerModelConfig
import com.renvavik.maiot_android.utils.AppLogger
import app.speech.Language.Companion as DeviceHelper

/**
 * 实时流式 ASR 引擎
 *
 * 使用 sherpa-onnx 的 OnlineRecognizer，支持：
 * - 边录音边识别
 * - Endpoint 检测（语音结束时输出结果）
 */
class StreamingEngine(context: Context, private val requestedLanguage: String) {
    
    companion object {
        private const val TAG = "StreamingEngine"
    }
    
    /**
     * Both are created in initialize. stream is replaced on each resetStream while the recognizer
     * stays the same.
     */
    var recognizer: OnlineRecognizer? = null
    var stream: OnlineStream? = null
    private val assetManager: AssetManager = context.assets
    
    // Determine Language configuration based on requested language and available models
    private val config: StreamingEngineConfig = run {
        val lang = DeviceHelper.parseLanguage(requestedLanguage)  // Parse string to Language enum
        // Lookup is keyed by the parsed language code. A hit selects EXTERNAL with that directory,
        // and a miss falls back to assets.
        val externalDir = ModelPaths.externalDirs[lang.code()]
        
        if (externalDir != null) {
            StreamingEngineConfig(
                language = lang,
                source = ModelSource.EXTERNAL,
                externalModelDir = externalDir
            )
        } else {
            StreamingEngineConfig(
                language = lang,
                source = ModelSource.ASSETS,
                externalModelDir = null
            )
        }
    }
    
    /**
     * Used only in log messages, e.g. a code of "zh" gives "Streaming-ZH".
     */
    private val displayName = "Streaming-${config.language.code().uppercase()}"
    
    @Volatile
    var isInitialized = false
        private set

    /** The language and model source chosen at construction. */
    val modelConfig: StreamingEngineConfig get() = config
    val name: String get() = displayName
    var initialized: Boolean
        get() = isInitialized
        set(value) { isInitialized = value }

    /**
     * 重置流（开始新的识别）
     */
    fun resetStream() {
        // The old stream is released before replacement. If the recognizer is null, stream becomes
        // null.
        stream?.release()
        stream = recognizer?.createStream()
    }

    /**
     * 结束输入并返回当前识别结果
     */
    fun finishStream(): String {
        val currentStream = stream ?: return ""
        val rec = recognizer ?: return ""
        // Marking input finished lets the recognizer flush buffered frames. Decoding repeats while
        // frames are ready, then the text is read. The stream is not replaced here.
        currentStream.inputFinished()
        while (rec.isReady(currentStream)) {
            rec.decode(currentStream)
        }
        return rec.getResult(currentStream).text
    }
    

    
    fun initialize(): Boolean {
        if (isInitialized) {
            if (AppLogger.enabled) AppLogger.debug(TAG, "Already initialized")
            return true
        }
        
        return try {
            if (AppLogger.enabled) AppLogger.info(TAG, "Initializing $displayName (requested: $requestedLanguage, actual: ${config.language.code()})...")
            // Logged whenever parsing yielded a different code than the one requested.
            if (requestedLanguage != config.language.code()) {
                AppLogger.warn(TAG, "Language '$requestedLanguage' not supported for streaming, falling back to '${config.language.code()}'")
            }
            
            // An external directory takes precedence over the language's default model directory.
            val modelDir = config.externalModelDir ?: config.language.defaultModelDir()
            
            // 使用 OnlineTransducerModelConfig 配置 transducer 模型
            val transducerConfig = OnlineTransducerModelConfig(
                encoder = "$modelDir/encoder.int8.onnx",
                decoder = "$modelDir/decoder.int8.onnx",
                joiner = "$modelDir/joiner.int8.onnx"
            )
            
            val modelConfig = OnlineModelConfig(
                tokens = "$modelDir/tokens.txt",
                transducer = transducerConfig,
                modelType = "zipformer",
                numThreads = 2,
                debug = false
            )
            
            // Endpoint rules: rule1 fires after 2.4 s of trailing silence even with nothing
            // decoded. rule2 fires after 1.8 s of silence following speech. rule3 fires once an
            // utterance reaches 30 s.
            val onlineConfig = OnlineRecognizerConfig(
                featConfig = FeatureConfig(sampleRate = 16000, featureDim = 80),
                modelConfig = modelConfig,
                enableEndpoint = true,
                maxActivePaths = 4,
                endpointConfig = EndpointConfig(
                    rule1 = EndpointRule(
                        mustContainNonSilence = false,
                        minTrailingSilence = 2.4f,
                        minUtteranceLength = 0.0f
                    ),
                    rule2 = EndpointRule(
                        mustContainNonSilence = true,
                        minTrailingSilence = 1.8f,
                        minUtteranceLength = 0.0f
                    ),
                    rule3 = EndpointRule(
                        mustContainNonSilence = false,
                        minTrailingSilence = 0.0f,
                        minUtteranceLength = 30.0f
                    )
                )
            )
            
            // Assets paths go through the AssetManager. External paths use a null manager and are
            // read from the filesystem.
            recognizer = when (config.source) {
                ModelSource.ASSETS -> OnlineRecognizer(assetManager, onlineConfig)
                else -> OnlineRecognizer(null, onlineConfig)
            }
            stream = recognizer?.createStream()
            
            // True only when both the recognizer and its first stream exist.
            isInitialized = recognizer != null && stream != null
            if (AppLogger.enabled) AppLogger.info(TAG, "$displayName initialized: $isInitialized, modelDir=$modelDir")
            isInitialized
        } catch (e: Exception) {
            // Any exception during setup is logged and reported as false.
            if (AppLogger.enabled) AppLogger.errorWithCause(TAG, "Failed to initialize $displayName", e)
            false
        }
    }
    

}
