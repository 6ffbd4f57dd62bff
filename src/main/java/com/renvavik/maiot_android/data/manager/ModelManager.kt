package com.renvavik.maiot_android.data.manager

import android.content.Context
import app.model.ModelConfig
import app.model.ModelRepository
import com.renvavik.maiot_android.data.remote.MaiotApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * Holds the speech model configs that the server sends with each account sync, tells which
 * models a language needs, and downloads, checks and unpacks the missing ones (ModelBatchDownloader)
 * into the repository's model directory.
 */
object ModelManager {

    lateinit var context: Context
        private set

    val appContext: Context get() = context

    @Volatile
    var modelConfigs: Map<String, ModelConfig> = emptyMap()
        private set

    /** Where models are unpacked and which versions are installed. */
    val manifest: ModelRepository get() = ModelRepository.getInstance(context)

    val downloadState = MutableStateFlow<SyncOutcome>(ModelDownloadState.Idle)
    val downloadProgress = MutableStateFlow(0)
    val downloadMessage = MutableStateFlow("")

    /** The offline (second-pass) model, needed by members only. */
    const val SENSE_VOICE = "sensevoice"

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun updateModelConfigs(configs: Map<String, ModelConfig>) {
        modelConfigs = configs
    }

    /** The streaming model code of a language code, e.g. "streaming_zh". */
    fun streamingCode(languageCode: String): String = "streaming_$languageCode"

    /**
     * The codes of the models the language (and, for members, the offline pass) needs that the
     * server offers for download and that are not installed yet; empty when all are ready.
     */
    fun getAvailableModels(language: String, isMember: Boolean): List<String> {
        val code = app.speech.Language.parse(language).code
        val needed = listOf(streamingCode(code)) + if (isMember) listOf(SENSE_VOICE) else emptyList()
        return needed.filter { modelConfigs[it]?.builtin == false && !isModelReady(it) }
    }

    fun getMissingModels(language: String, isMember: Boolean): List<String> = getAvailableModels(language, isMember)

    fun isModelReady(modelCode: String): Boolean {
        val record = manifest.downloadRecords[modelCode] ?: return false
        val config = modelConfigs[modelCode]
        return (config == null || config.version == record.version) && File(manifest.modelDir(), modelCode).isDirectory
    }

    /** The unpacked directory of an installed streaming model for the language, else null. */
    fun getModelPath(languageCode: String): String? {
        val code = streamingCode(languageCode)
        return if (manifest.downloadRecords[code] != null) File(manifest.modelDir(), code).absolutePath else null
    }

    fun prepare(modelCodes: List<String>) {
        resetState()
        downloadMessage.value = if (modelCodes.isEmpty()) "" else "需要下载语音模型: ${modelCodes.joinToString()}"
    }

    suspend fun download(modelCodes: List<String>): Result<Unit> =
        withContext(Dispatchers.IO) { ModelBatchDownloader(modelCodes).download() }

    suspend fun checkModels(modelCodes: List<String>): Result<Unit> = download(modelCodes)

    @JvmStatic
    fun resetState() {
        downloadState.value = ModelDownloadState.Idle
        resetProgress()
    }

    @JvmStatic
    fun resetProgress() {
        downloadProgress.value = 0
    }

    /** Streams url into file, publishing the percentage against expectedSize; false on any failure. */
    fun downloadFile(url: String, file: File, expectedSize: Long): Boolean {
        val connection = URL(MaiotApiClient.resolveUrl(url)).openConnection() as HttpURLConnection
        return try {
            if (connection.responseCode != 200) return false
            val total = if (expectedSize > 0) expectedSize else connection.contentLengthLong
            connection.inputStream.use { writeWithProgress(it, file, total, downloadProgress) }
            true
        } catch (e: java.io.IOException) {
            false
        } finally {
            connection.disconnect()
        }
    }

    /** Writes input into file, publishing the percentage of total (when known) to progress. */
    fun writeWithProgress(input: java.io.InputStream, file: File, total: Long, progress: MutableStateFlow<Int>) {
        var done = 0L
        file.outputStream().use { output ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                output.write(buffer, 0, n)
                done += n
                if (total > 0) progress.value = (done * 100 / total).coerceAtMost(100).toInt()
            }
        }
    }

    fun computeMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Unpacks the zip under destDir; entries that would land outside it fail the whole unzip. */
    fun unzip(zip: File, destDir: File): Boolean = try {
        val root = destDir.canonicalFile
        ZipInputStream(zip.inputStream().buffered()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val target = File(root, entry.name).canonicalFile
                if (!target.path.startsWith(root.path + File.separator)) return false
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { input.copyTo(it) }
                }
            }
        }
        true
    } catch (e: java.io.IOException) {
        false
    }
}
