/*
 * Gives the content for each index of a lazy list of RecordingEntity values. It first builds a
 * dirty mask from the scope and the index. It then either skips the item, or looks up items[index]
 * and passes it, both callbacks and cardLanguage to bc.a between Y and q(false).
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.B
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.d
import androidx.compose.runtime.f
import androidx.compose.runtime.q
import com.google.android.gms.internal.mlkit_common.bc
import app.entity.RecordingEntity

internal class RecorderCardItemContent(
    private val items: List<RecordingEntity>,
    private val onItemClick: (RecordingEntity) -> Unit,
    private val onItemLongPress: (RecordingEntity) -> Unit,
    private val cardLanguage: String,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, extra: Int) {
        val composerImpl = composer
        var dirty = extra
        // These bits are computed only when the caller left them 0 in extra: 4 if
        // composerImpl.f(scope) is true, otherwise 2.
        if ((extra and 6) == 0) {
            dirty = (if (composerImpl.f(scope)) 4 else 2) or extra
        }
        // For example, extra = 0 with both checks false gives dirty = 2 or 16 = 18.
        if ((extra and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        // Nothing changed since the last composition: skip the item.
        if ((dirty and 0x93) == 146 && composerImpl.B()) {
            // Skipping needs bits 128, 16 and 2 set and bit 1 clear. 18 masks to 18, not 146, so
            // bit 128 must come from extra.
            composerImpl.S()
        } else {
            // Throws for an index outside items.
            val item = items[index]
            composerImpl.Y(812299497)
            bc.a(item, onItemClick, onItemLongPress, cardLanguage, null, composerImpl, 0)
            composerImpl.q(false)
        }
    }
}
