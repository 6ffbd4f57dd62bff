/*
 * Renders one entry of the Bluetooth device list as a clickable card. Its click action is
 * DeviceActionLambda kind 8, bound to the view model and that device. The body runs only when the
 * change flags or composerImpl.B() allow it; otherwise composerImpl.S() is called.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothDevice

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.y6_2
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

import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel
import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda

/**
 * 可点击的蓝牙设备列表项
 */
class BluetoothDeviceItemContent(
    private val items: List<Any?>,
    private val viewModel: MgspSppViewModel
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        var dirty = changed
        // Each two-bit group of changed is filled in only when the caller left it zero: 4 or 2 for
        // the scope from composerImpl.f, and 32 or 16 for the index from composerImpl.d.
        if ((changed and 6) == 0) {
            dirty = changed or if (composerImpl.f(itemScope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composerImpl.d(index)) 32 else 16
        }
        // The mask 147 keeps bits 0, 1, 4 and 7. The body is skipped only when exactly 146 remains
        // and B() returns true. For example, dirty 18 masks to 18, so the card is drawn.
        if ((dirty and 147) != 146 || !composerImpl.B()) {
            // Items must be BluetoothDevice values; any other type throws ClassCastException.
            val device = items[index] as BluetoothDevice
            composerImpl.Y(-1662609030)
            val modifier = c_2.q(k2_2.c(androidx.compose.ui.r_2.a, 1f), 0f, 4, 1)
            // The non-short-circuit or makes both h checks run every time.
            val invalid = composerImpl.h(viewModel) or composerImpl.h(device)
            val it = composerImpl.M()
            // A new lambda is built and handed to j0 when either check reports a change or the
            // read slot is Composer.Empty; otherwise the stored value is reused.
            val value = if (invalid || it == Composer.Empty) { DeviceActionLambda(8, viewModel, device).also { composerImpl.j0(it) } } else it
            val colors = y6_2.m(androidx.compose.ui.graphics.t_2.f, composerImpl, 6)
            val content = f1.r_2.e(1968713020, DeviceCardContent(
                device,
                1
            ), composerImpl)
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            y6_2.c(androidx.compose.foundation.q_2.j(7, modifier, null, onClick, false), null, colors, null, null, content, composerImpl, 196608, 26)
            composerImpl.q(false)
        } else {
            composerImpl.S()
        }
    }
}
