package app.speech

import com.renvavik.maiot_android.data.manager.ModelManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Model locations: downloaded streaming models by language code, and the SenseVoice model. */
object ModelPaths {
    /** Language code -> unpacked streaming model directory; absent means the bundled model. */
    val externalDirs: MutableMap<String, String> = ConcurrentHashMap()

    val streamingModelPaths: MutableMap<String, String> get() = externalDirs

    /** The downloaded SenseVoice model when installed, else the bundled one. */
    val senseVoice: SenseVoiceConfig
        get() = if (ModelManager.manifest.downloadRecords[ModelManager.SENSE_VOICE] != null) {
            SenseVoiceConfig(File(ModelManager.manifest.modelDir(), ModelManager.SENSE_VOICE).absolutePath, ModelSource.EXTERNAL)
        } else {
            SenseVoiceConfig("models/sense-voice", ModelSource.ASSETS)
        }
}
