/*
 * Builds the content for one row of the recorder file list. invoke reads the file at the given
 * index and wraps a RecorderFileRowLambda in a card, handing the same isDownloading flag and
 * onDownload callback to every row.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.f
import androidx.compose.runtime.d
import androidx.compose.runtime.B
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.q
import androidx.compose.runtime.h
import androidx.compose.runtime.M
import androidx.compose.runtime.j0
import androidx.compose.material3.y6_2

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo

/** Item content for the lazy list of recorder files. */
class RecorderListItemLambda(
    private val items: List<*>,
    private val isDownloading: Boolean,
    private val onDownload: Function1<*, *>
) : kotlin.jvm.internal.Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemScope = p1 as androidx.compose.foundation.lazy.b_2
        val index = (p2 as Number).toInt()
        val composerParam = p3 as androidx.compose.runtime.n_2
        val changed = (p4 as Number).toInt()
        val dirty: Int
        // Bits 1 and 2 get 4 or 2 from composer.f(itemScope), and bits 4 and 5 get 32 or 16 from
        // composer.d(index), each only when the caller left those bits zero.
        if ((changed and 6) == 0) {
            dirty = (if ((composerParam as androidx.compose.runtime.u_2).f(itemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        val dirtyWithIndex = if ((changed and 0x30) == 0) {
            dirty or (if ((composerParam as androidx.compose.runtime.u_2).d(index)) 32 else 16)
        } else {
            dirty
        }
        // No card is built, and only S() runs, when bits 1, 4 and 7 are set with bit 0 clear (e.g.
        // 146) and B() returns true; bit 7 is never set here, so it comes only from changed.
        if ((dirtyWithIndex and 0x93) == 146 && (composerParam as androidx.compose.runtime.u_2).B()) {
            (composerParam as androidx.compose.runtime.u_2).S()
        } else {
            // An index outside items throws, and an element that is not a BleRecorderFileInfo
            // throws ClassCastException.
            val item = items[index] as BleRecorderFileInfo
            val composer = composerParam as androidx.compose.runtime.u_2
            composer.Y(-1057895816)
            val cardModifier = androidx.compose.foundation.layout.c_2.q(
                androidx.compose.foundation.layout.k2_2.c(androidx.compose.ui.r_2.a, 1f),
                0f,
                4f,
                1
            )
            val cardColors = y6_2.m(androidx.compose.ui.graphics.t_2.f, composer, 6)
            y6_2.c(
                cardModifier,
                v0.e_2.a(12f),
                cardColors,
                y6_2.n(62, 1, 0f),
                null,
                f1.r_2.e(1827331867, RecorderFileRowLambda(isDownloading, onDownload, item), composer),
                composer,
                196614,
                16
            )
            composer.q(false)
        }
        return d8.p_2.a
    }
}
