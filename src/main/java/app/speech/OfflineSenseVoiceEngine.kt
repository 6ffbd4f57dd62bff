/*
 * Wraps a sherpa-onnx OfflineRecognizer for the SenseVoice model, decoding a whole 16 kHz buffer
 * in one pass. initialize builds the recognizer once from ModelPaths.senseVoice after checking
 * that the model files exist. transcribe returns null until that has succeeded. Models from assets
 * are opened through the AssetManager, and external ones are opened by filesystem path with a null
 * manager. The requested language only takes effect at initialization, where it is replaced by
 * "auto" if it is not in SenseVoiceConfig.supportedLanguages.
 */
package app.speech

import android.content.Context
import android.content.res.AssetManager
import com.k2fsa.sherpa.onnx.FeatureConfig
import com.k2fsa.sherpa.onnx.OfflineModelConfig
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig
import com.k2fsa.sherpa.onnx.OfflineSenseVoiceModelConfig
import com.renvavik.maiot_android.utils.AppLogger

/**
 * 离线 SenseVoice 识别引擎
 *
 * 使用 sherpa-onnx 的 OfflineRecognizer 进行语音识别
 * 多语言模型：支持 zh/en/ja/ko/yue 五语言统一识别
 */
class OfflineSenseVoiceEngine(context: Context, initialLanguage: String) {
    
    companion object {
        private const val TAG = "OfflineSenseVoice"
    }
    
    /**
     * Null until initialize succeeds; transcribe returns null while it is unset.
     */
    var recognizer: OfflineRecognizer? = null
    private val assetManager: AssetManager = context.assets
    
    /**
     * Volatile so a flag set by initialize on one thread is seen by callers on others.
     */
    @Volatile
    var isInitialized = false
        private set

    var initialized: Boolean
        get() = isInitialized
        set(value) { isInitialized = value }
    
    @Volatile
    var language: String = initialLanguage
        private set
    
    /**
     * 初始化引擎
     * @return 是否初始化成功
     */
    fun initialize(): Boolean {
        // Repeated calls return true without rebuilding the recognizer.
        if (isInitialized) {
            if (AppLogger.enabled) AppLogger.debug(TAG, "Already initialized with language=$language")
            return true
        }
        
        return try {
            if (AppLogger.enabled) AppLogger.info(TAG, "Initializing SenseVoice-Offline with language=$language...")
            
            val config = ModelPaths.senseVoice
            val supportedLanguages = SenseVoiceConfig.supportedLanguages
            // An unsupported code such as "fr" becomes "auto".
            val normalizedLanguage = if (language !in supportedLanguages) "auto" else language
            
            // 检查模型是否可用
            if (!isModelAvailable(config)) {
                if (AppLogger.enabled) AppLogger.warn(TAG, "SenseVoice-Offline model not available at ${config.modelDir}, skipping initialization")
                return false
            }
            
            // 构建 OfflineSenseVoiceModelConfig
            val senseVoiceConfig = OfflineSenseVoiceModelConfig(
                model = "${config.modelDir}/model.int8.onnx",
                language = normalizedLanguage,
                useInverseTextNormalization = true
            )
            

            val offlineModelConfig = OfflineModelConfig(
                senseVoice = senseVoiceConfig,
                tokens = config.tokensPath(),
                numThreads = 2,
                debug = false
            )
            
            val recognizerConfig = OfflineRecognizerConfig(
                featConfig = FeatureConfig(sampleRate = 16000, featureDim = 80),
                modelConfig = offlineModelConfig,
                decodingMethod = "greedy_search"
            )
            
            // Assets paths are resolved through the AssetManager. Any other source passes null so
            // the paths are read from the filesystem.
            recognizer = when (config.source) {
                ModelSource.ASSETS -> OfflineRecognizer(assetManager, recognizerConfig)
                else -> OfflineRecognizer(null, recognizerConfig)
            }
            
            language = normalizedLanguage
            // True only when a recognizer was actually built.
            isInitialized = recognizer != null
            
            if (AppLogger.enabled) {
                AppLogger.info(TAG, "SenseVoice-Offline initialized: $isInitialized, " +
                        "language=$language, source=${config.source}")
            }
            
            isInitialized
        } catch (e: Exception) {
            if (AppLogger.enabled) AppLogger.errorWithCause(TAG, "Failed to initialize SenseVoice-Offline", e)
            false
        }
    }
    
    /**
     * 检查模型是否可用
     */
    private fun isModelAvailable(config: SenseVoiceConfig): Boolean {
        // For assets, only tokens.txt is opened and then closed by use. A missing asset throws and
        // is caught below as false. External models need both tokens.txt and model.int8.onnx on
        // disk.
        return try {
            when (config.source) {
                ModelSource.ASSETS -> {
                    assetManager.open(config.tokensPath()).use { true }
                }
                else -> {
                    val tokensFile = java.io.File(config.tokensPath())
                    val modelFile = java.io.File("${config.modelDir}/model.int8.onnx")
                    val exists = tokensFile.exists() && modelFile.exists()
                    if (AppLogger.enabled) AppLogger.debug(TAG, "External model check: tokens=${tokensFile.exists()}, model=${modelFile.exists()}")
                    exists
                }
            }
        } catch (e: Exception) {
            if (AppLogger.enabled) AppLogger.debug(TAG, "Model not available: ${e.message}")
            false
        }
    }
    
    /**
     * 转写音频
     * @param samples 音频采样点（归一化 -1.0 到 1.0）
     * @return 识别结果文字，失败返回 null
     */
    fun transcribe(samples: FloatArray): String? {
        val rec = recognizer ?: return null
        
        // 8000 samples is 0.5 s at the 16 kHz rate used below.
        if (samples.size < 8000) {  // 最小长度：0.5秒
            if (AppLogger.enabled) AppLogger.debug(TAG, "Audio too short: ${samples.size} samples")
            return null
        }
        
        // Mean squared amplitude. A steady amplitude of 0.003 gives 9e-6, which is below 1e-5 and
        // rejected as silence.
        val energy = samples.map { it * it }.average()
        if (energy < 1.0e-5f) {
            if (AppLogger.enabled) AppLogger.debug(TAG, "Audio energy too low: $energy")
            return null
        }
        
        return try {
            // Each call uses its own stream and releases it after reading the result, so calls do
            // not share decoding state.
            val stream = rec.createStream()
            stream.acceptWaveform(samples, 16000)
            rec.decode(stream)
            val result = rec.getResult(stream)
            stream.release()
            
            // Blank or whitespace-only text becomes null, the same as a failed or rejected input.
            result.text.trim().takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            if (AppLogger.enabled) AppLogger.errorWithCause(TAG, "Recognition failed", e)
            null
        }
    }
}
