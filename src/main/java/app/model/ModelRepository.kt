/*
 * Records which speech models are installed in models.json under filesDir/models, one JSON object
 * keyed by model code. Each read parses the whole file. markInstalled reads the file, replaces one
 * entry and writes it back. Both run under the instance lock, so they never interleave.
 * getInstance shares one repository built on the application context.
 */
package app.model

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.time.Instant

/**
 * The installed speech models: the directory they are unpacked into and, in models.json beside
 * them, a ModelInfo record per installed model code.
 */
class ModelRepository(private val context: Context) {

    private val recordFile: File get() = File(modelDir(), "models.json")

    fun modelDir(): File = File(context.filesDir, "models").also { it.mkdirs() }

    /** Model code -> install record, read from models.json. */
    val downloadRecords: Map<String, ModelInfo>
        @Synchronized get() {
            if (!recordFile.exists()) return emptyMap()
            val json = JSONObject(recordFile.readText())
            // A missing downloaded_at or verified_at gives "" from optString, which ifEmpty turns
            // into null.
            return json.keys().asSequence().associateWith { code ->
                val o = json.getJSONObject(code)
                ModelInfo(o.getString("version"), o.getString("source"),
                    o.optString("downloaded_at").ifEmpty { null }, o.optString("verified_at").ifEmpty { null })
            }
        }

    @Synchronized
    fun markInstalled(modelCode: String, version: String) {
        val json = if (recordFile.exists()) JSONObject(recordFile.readText()) else JSONObject()
        val now = Instant.now().toString()
        json.put(modelCode, ModelInfo(version, "download", now, now).toJson())
        recordFile.writeText(json.toString())
    }

    companion object {
        @Volatile
        var instance: ModelRepository? = null

        /**
         * The volatile read skips the lock once the instance is set, and the second check inside
         * stops two threads from each building a repository.
         */
        fun getInstance(context: Context): ModelRepository = instance ?: synchronized(this) {
            instance ?: ModelRepository(context.applicationContext).also { instance = it }
        }
    }
}
