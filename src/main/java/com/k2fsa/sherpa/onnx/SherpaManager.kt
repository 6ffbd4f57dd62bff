/*
 * Wraps a streaming speech recognizer built from transducer model files in one directory, and
 * feeds audio through a single current stream. Instances come only from create, which builds the
 * recognizer at once. The expected order is createStream, then processAudioData for each chunk
 * with isEndpoint read after it, then resetStream or createStream to begin again, and release at
 * the end.
 */
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import com.renvavik.maiot_android.utils.AppLogger

private const val TAG = "SherpaManager"

/**
 * 获取模型配置
 * @param params 模型参数
 * @return 在线模型配置
 */
fun getModelConfig(params: ModelParams): OnlineModelConfig {
    // Joins modelDir and each file name with a slash, so modelDir "m" and encoderModel "e.onnx"
    // give "m/e.onnx"; only the transducer files and tokens are filled.
    return OnlineModelConfig(
        transducer = OnlineTransducerModelConfig(
            encoder = "${params.modelDir}/${params.encoderModel}",
            decoder = "${params.modelDir}/${params.decoderModel}",
            joiner = "${params.modelDir}/${params.joinerModel}"
        ),
        tokens = "${params.modelDir}/${params.tokensFile}",
        modelType = params.modelType
    )
}

/**
 * Sherpa-ONNX 模型管理器
 * 负责管理语音识别模型的初始化、流创建、音频处理和资源释放
 */
class SherpaManager private constructor(
    private val assetManager: AssetManager,
    private val modelParams: ModelParams
) {
    // 在线语音识别器实例
    private var recognizer: OnlineRecognizer? = null
    // 当前音频流
    private var currentStream: OnlineStream? = null
    // 上次端点检测状态
    private var lastEndpointState: Boolean = false

    init {
        initRecognizer()
    }

    /**
     * 初始化语音识别器
     */
    private fun initRecognizer() {
        // Endpoint detection is switched on here, and the isEndpoint check in processAudioData
        // relies on it.
        val config = OnlineRecognizerConfig(
            featConfig = getFeatureConfig(16000, 80),
            modelConfig = getModelConfig(modelParams),
            endpointConfig = getEndpointConfig(),
            enableEndpoint = true
        )

        try {
            recognizer = OnlineRecognizer(assetManager, config)
            AppLogger.info(TAG, "Recognizer initialized successfully")
        } catch (e: Exception) {
            AppLogger.errorWithCause(TAG, "Failed to initialize recognizer", e)
            // The exception is rethrown after logging, so init fails and create returns no
            // instance.
            throw e
        }
    }

    /**
     * 创建新的音频流
     * @return 创建的音频流，如果识别器未初始化则返回null
     */
    fun createStream(): OnlineStream? {
        // 释放现有流
        currentStream?.release()
        // 创建新流
        currentStream = recognizer?.createStream()
        return currentStream
    }

    /**
     * 处理音频数据进行语音识别
     * @param samples 音频采样数据
     * @param sampleRate 采样率
     * @return 识别结果文本
     */
    fun processAudioData(samples: FloatArray, sampleRate: Int): String {
        // If there is no stream yet, or release has run, the audio is ignored and the text is
        // empty.
        val stream = currentStream ?: return ""

        // 输入音频数据
        stream.acceptWaveform(samples, sampleRate)

        // 识别器就绪时持续解码
        while (recognizer?.isReady(stream) == true) {
            // Decodes until no frame is ready, so the result is read only after all ready input is
            // decoded.
            recognizer?.decode(stream)
        }

        // 获取识别结果
        val result = recognizer?.getResult(stream)?.text ?: ""

        // 检查是否到达句子边界
        lastEndpointState = recognizer?.isEndpoint(stream) == true

        // The flag stored above is what isEndpoint returns until the next call overwrites it.
        return result
    }

    /**
     * 重置当前流
     */
    fun resetStream() {
        // Without a stream nothing happens, and lastEndpointState keeps whatever the last
        // processAudioData call set.
        if (currentStream != null) {
            recognizer?.reset(currentStream!!)
        }
    }

    /**
     * 检查是否已到达句子边界
     * @return 如果到达句子边界返回true
     */
    fun isEndpoint(): Boolean = lastEndpointState

    /**
     * 释放所有资源
     */
    fun release() {
        currentStream?.release()
        currentStream = null
        // Clearing the recognizer makes isInitialized false, and from here on createStream returns
        // null.
        recognizer?.release()
        recognizer = null
    }

    /**
     * 检查识别器是否已初始化
     * @return 如果已初始化返回true
     */
    fun isInitialized(): Boolean = recognizer != null

    /**
     * 检查是否有活跃的流
     * @return 如果有活跃流返回true
     */
    fun hasActiveStream(): Boolean = currentStream != null

    companion object {
        /**
         * 创建 SherpaManager 实例的工厂方法
         * @param assetManager 资产管理器
         * @param modelParams 模型参数
         * @return SherpaManager 实例
         */
        @JvmStatic
        fun create(
            assetManager: AssetManager,
            modelParams: ModelParams
        ): SherpaManager {
            return SherpaManager(assetManager, modelParams)
        }
    }
}
