/*
 * Renders one DisplayCard entry as a ClickableItemCard showing its display title and the original
 * card's address. The click action is DeviceActionLambda kind 5, built from onDeviceClick and the
 * card.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import androidx.compose.runtime.B
import androidx.compose.runtime.M
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.d
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import androidx.compose.runtime.q

import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda

import app.model.DisplayCard
import app.model.address

/**
 * 用于 displayCards 的内容函数
 */
class ClickableDeviceItemContent(
    private val items: List<Any?>,
    private val onDeviceClick: (String) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or if (composerImpl.f(itemScope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composerImpl.d(index)) 32 else 16
        }
        // This is the same skip rule as the other item bodies: a masked dirty of 146 together with
        // a true composerImpl.B() goes to composerImpl.S().
        if ((dirty and 147) != 146 || !composerImpl.B()) {
            val displayCard = items[index] as DisplayCard
            composerImpl.Y(576075707)
            val name = displayCard.displayTitle
            val address = displayCard.originalCard.address
            // onDeviceClick is checked with f and the card with h, and both checks always run. A
            // change in either, or an Empty slot, rebuilds the click lambda and passes it to j0.
            val invalid = composerImpl.f(onDeviceClick) or composerImpl.h(displayCard)
            val it = composerImpl.M()
            val value = if (invalid || it == Composer.Empty) { DeviceActionLambda(5, onDeviceClick, displayCard).also { composerImpl.j0(it) } } else it
            @Suppress("UNCHECKED_CAST")
            ClickableItemCard(name, address, value as () -> Unit, composerImpl, 0)
            composerImpl.q(false)
        } else {
            composerImpl.S()
        }
    }
}
