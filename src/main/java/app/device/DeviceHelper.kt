/*
 * Groups unrelated platform helpers in one class whose behavior is picked by an integer type code
 * that each constructor fixes. The instance callbacks and getters branch on that code. The
 * companion holds standalone Okio path and byte-string conversions and a language-tag parser, none
 * of which read the type. Instances also serve as an SLF4J factory that silences every logger and
 * as a profile-installer diagnostics sink that writes through Android's Log.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.device

import android.content.Context
import android.media.CamcorderProfile
import android.os.SystemClock
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.camera.core.impl.Quirks
import app.model.ModelRepository
import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback as ProfileDiagnosticsCallback
import app.speech.Language
import java.io.File
import okio.Buffer
import okio.ByteString
import okio.Path
import okio.internal.toPath
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger

class DeviceHelper(val type: Int) : ILoggerFactory, ProfileDiagnosticsCallback {

    // The constructors of types 12 (a gesture detector on GestureListener/InputOptions, neither
    // identified nor in the first commit) and 14 (camera2's Camera2CapturePipeline, which builds a
    // SwitchingCallbackAdapter kind 29 that the first commit's adapter does not hold) wait in pending/.
    constructor(useCaseConfig: Quirks) : this(type = 25) {
        useCaseConfig.contains(UseTorchAsFlashQuirk::class.java)
    }

    /**
     * Type 9 reads time since boot, which keeps counting during sleep and ignores wall-clock
     * changes. Every other code reads the wall clock.
     */
    fun getTimeMillis(): Long = when (this.type) {
        9 -> SystemClock.elapsedRealtime()
        else -> System.currentTimeMillis()
    }

    /**
     * Both branches make the same static call, so the type code does not change the result.
     */
    fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile = when (this.type) {
        13 -> CamcorderProfile.get(cameraId, quality)
        else -> CamcorderProfile.get(cameraId, quality)
    }

    fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean = when (this.type) {
        13 -> CamcorderProfile.hasProfile(cameraId, quality)
        else -> CamcorderProfile.hasProfile(cameraId, quality)
    }

    /**
     * Double-checked lock: the first read skips locking once the repository exists, and the second
     * read inside the lock stops two threads from both constructing it. Keeping only the
     * application context stops the shared instance from holding a shorter-lived context.
     */
    fun getInstance(context: Context): ModelRepository {
        return ModelRepository.instance ?: synchronized(ModelRepository::class.java) {
            ModelRepository.instance ?: ModelRepository(context.applicationContext).also { ModelRepository.instance = it }
        }
    }

    companion object {
        @JvmStatic
        fun nioPathToPath(path: java.nio.file.Path): Path = path.toString().toOkioPath()

        @JvmStatic
        fun fileToPath(file: File): Path = file.toString().toOkioPath()

        /**
         * Parses without normalizing, so segments such as ".." stay in the resulting Path.
         */
        @JvmStatic
        fun String.toOkioPath(): Path = Buffer().writeUtf8(this@toOkioPath).toPath(normalize = false)

        @JvmStatic
        fun String.encodeUtf8(): ByteString {
            // Fills the byte string's utf8 cache with the source text, so a later utf8() call
            // returns it without decoding.
            val byteString = ByteString(this.toByteArray(Charsets.UTF_8))
            byteString.utf8 = this
            return byteString
        }

        /**
         * Matching lowercases the tag first, so "EN" maps to EN. Null and unknown tags fall back
         * to ZH.
         */
        @JvmStatic
        fun String?.parseLanguage(): Language = when (this?.lowercase()) {
            "zh", "yue", "auto" -> Language.ZH
            "en" -> Language.EN
            "ja" -> Language.ZH
            "ko" -> Language.KO
            else -> Language.ZH
        }
    }

    /**
     * Every name gets the same no-op logger, so logs routed through this factory are dropped.
     */
    override fun getLogger(name: String): Logger {
        return NOPLogger.NOP_LOGGER
    }

    /**
     * Type 18 stays silent. Any other code writes a debug line.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        when (this.type) {
            18 -> {}
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    override fun onResultReceived(diagnosticCode: Int, arg: Any?) {
        when (this.type) {
            18 -> {}

            else -> {
                // Codes outside the table, such as 9, produce an empty message that is still
                // logged.
                val message = when (diagnosticCode) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }

                // Codes 6 to 8 log at error level with arg as the throwable, so arg must then be a
                // Throwable or null, or the cast throws.
                if (diagnosticCode == 6 || diagnosticCode == 7 || diagnosticCode == 8) {
                    Log.e("ProfileInstaller", message, arg as Throwable?)
                } else {
                    Log.d("ProfileInstaller", message)
                }
            }
        }
    }

}
