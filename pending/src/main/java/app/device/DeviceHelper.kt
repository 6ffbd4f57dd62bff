// DeviceHelper.kt (left out of src/, with the imports only they name): ReviewService is core's package-private ScrollFeedbackProviderCompat.ScrollFeedbackProviderImpl (onScrollChanged = onScrollLimit, onScrollProgress); relativeTo reads okio's private ResourceFileSystem companion (ROOT), isNotClassFile okio's private SLASH/BACKSLASH, hexToByteString okio's private decodeHexDigit; the type-12 constructor's GestureListener/InputOptions are unidentified library classes not in the first commit; the type-14 constructor (camera2 Camera2CapturePipeline) builds SwitchingCallbackAdapter kind 29 (cameraCharacteristics::get), a role that adapter does not hold.
import android.view.GestureDetector
import android.view.ViewConfiguration
import app.adapter.SwitchingCallbackAdapter
import app.camera.CharacteristicsSource
import app.executor.TaskExecutor
import app.executor.TaskScheduler
import app.gesture.GestureListener
import app.input.InputOptions
import app.review.ReviewService
import app.text.CameraOperations
import com.google.android.gms.internal.mlkit_vision_barcode.nc
import okio.internal.BACKSLASH
import okio.internal.ResourceFileSystem
import okio.internal.SLASH
import okio.internal.decodeHexDigit
import android.hardware.camera2.CameraCharacteristics
class DeviceHelper(val type: Int) : ILoggerFactory, ProfileDiagnosticsCallback, ReviewService {
    /**
     * Sets type 12 and passes this helper to a GestureListener wrapped in a GestureDetector.
     */
    constructor(context: Context, options: InputOptions) : this(type = 12) {
        val vc: ViewConfiguration = ViewConfiguration.get(context)
        val scaledTouchSlop: Int = vc.getScaledTouchSlop()
        val gd = GestureDetector(context, GestureListener(this))
    }

    /**
     * Sets type 14. The nested helper built from the quirks always gets type 25, whatever this
     * one's code is.
     */
    constructor(cameraOperations: CameraOperations, cameraCharacteristics: CharacteristicsSource, useCaseConfig: Quirks, surfaceRequest: TaskExecutor, surfaceOutputConfig: TaskScheduler) : this(type = 14) {
        val level = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
        if (level != null) level.toInt()
        val config = DeviceHelper(useCaseConfig)
        nc.a(SwitchingCallbackAdapter(29, cameraCharacteristics))
    }

    companion object {

        /**
         * Strips the base text only when this path starts with it, turns backslashes into forward
         * slashes, and resolves the rest against the resource root. For base "/a" and path
         * "/a/b/c", the remainder "/b/c" is resolved.
         */
        @JvmStatic
        fun Path.relativeTo(base: Path): Path {
            val baseString = base.toString()
            val myString = this.toString()
            return ResourceFileSystem.ROOT.resolve(myString.removePrefix(baseString).replace('\\', '/'))
        }

        @JvmStatic
        fun Path.isNotClassFile(): Boolean {
            // A backslash is searched only when the path holds no forward slash.
            var index = this.bytes.lastIndexOf(SLASH)

            if (index == -1) {
                index = this.bytes.lastIndexOf(BACKSLASH)
            }

            val slice = when {
                index != -1 -> {
                    // 有分隔符：取分隔符后的内容
                    this.bytes.substring(index + 1)
                }
                // A bare volume such as "C:" has no file name, so the empty slice makes the check
                // return true.
                this.volumeLetter != null && this.bytes.size == 2 -> {
                    // 盘符 "C:"：返回空 ByteString
                    ByteString.EMPTY
                }
                else -> {
                    // 无分隔符：整个路径就是文件名
                    this.bytes
                }
            }
            // The match ignores case, so "lib/Foo.CLASS" gives false while "lib/Foo.java" gives
            // true.
            return !slice.utf8().endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun String.hexToByteString(): ByteString {
            require(this.length % 2 == 0) { "Unexpected hex string: $this" }

            val size = this.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val c1 = decodeHexDigit(this[i * 2])
                val c2 = decodeHexDigit(this[i * 2 + 1])
                // The first digit is the high nibble: "4f" gives 4 × 16 + 15 = 79.
                bytes[i] = ((c1 shl 4) + c2).toByte()
            }
            return ByteString(bytes)
        }
    }

    override fun onScrollChanged(direction: Boolean, scrollPosition: Int, itemCount: Int, scrollOffset: Int) {

    }

    override fun onScrollProgress(a: Int, b: Int, c: Int, d: Int) {}
}
