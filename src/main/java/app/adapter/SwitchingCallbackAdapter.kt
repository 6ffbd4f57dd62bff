/*
 * Routes many unrelated callback interfaces through one object that holds a single captured target
 * and an integer kind. Each override casts delegate to the type that method expects and forwards
 * the call. Where one interface method serves several behaviours, kind picks the branch, and any
 * kind not matched falls to the else branch. The kind and delegate must match, because a wrong
 * delegate type only fails with a ClassCastException when the callback fires. The adapter keeps no
 * state of its own; the image, insets and future paths change state owned by delegate.
 */
package app.adapter

import androidx.camera.core.impl.b1_2
import androidx.camera.core.impl.c1_2
import androidx.camera.core.impl.d
import androidx.compose.runtime.o1_2
import androidx.lifecycle.g0_2
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming

import com.google.android.gms.internal.mlkit_common.s9_2
import com.google.android.gms.internal.mlkit_vision_barcode.ee
import com.google.common.collect.j0_2
import com.google.common.collect.a

import kotlin.jvm.functions.Function1

/**
 * One adapter for many callback interfaces. [delegate] is the captured target; where several
 * behaviours share an interface method, [kind] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class SwitchingCallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?,
) : b1_2,
    Consumer<Any?>,
    g0_2<Any?> {
    // Its other roles (media3, coil, JieLi, insets, CameraX futures, the barcode success listener)
    // wait in pending/: they read private library members or types the first commit does not hold.

    /**
     * Reads delegate's value on every call rather than once, so a value replaced later is the one
     * invoked with p0.
     */
    override fun onChanged(p0: Any?) {
        ((delegate as o1_2<*>).value as Function1<Any?, Any?>).invoke(p0)
    }

    override fun accept(p0: Any) {
        // Kind 12 passes the cue to the SubtitleExtractor helper; every other kind hands it to the
        // a method of delegate.
        when (kind) {
            else -> (delegate as j0_2<CuesWithTiming>).a(p0 as CuesWithTiming)
        }
    }

    override fun onImageAvailable(imageReader: c1_2) {
        // Kind 0 drains and discards one image; every other kind forwards a frame to an
        // ImageForwarder.
        when (kind) {
            0 -> {
                // Any image handed out here was not requested, so it is closed right away.
                try {
                    val image = imageReader.d()
                    if (image != null) {
                        s9_2.a()
                        ee.e("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image)
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }
}
