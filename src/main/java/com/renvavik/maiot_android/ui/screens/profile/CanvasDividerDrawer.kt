/*
 * Paints two rounded rectangles in order, the second over the first. Each pair of floats is packed
 * into one Long, with the first value in the high 32 bits and the second in the low 32 bits.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.ui.graphics.z_2

import j1.e_2
import j1.d
import j1.w

// Draws a full-size rounded track, then a full-width rounded bar at startY with height endY
class CanvasDividerDrawer(val startY: Float, val endY: Float) : (e_2) -> Unit {
    override fun invoke(drawScope: e_2) {
        val trackColor = z_2.d(4282400832L)
        val size = drawScope.d()
        // Both halves get 4.0f, whose raw bits are 0x40800000, so the packed value is
        // 0x4080000040800000.
        val radius = 4.0f.toRawBits().toLong()
        e_2.w(drawScope, trackColor, 0L, size, (4.0f.toRawBits().toLong() and 0xffffffffL) or (radius shl 32), 242)
        // Low halves are masked with 0xffffffffL because toLong sign-extends; without the mask, a
        // negative startY or endY would fill the high half with ones.
        e_2.w(
            drawScope,
            z_2.d(4286611584L),
            (0.0f.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL),
            (Float.fromBits((drawScope.d() shr 32).toInt()).toRawBits().toLong() shl 32)
                    or (endY.toRawBits().toLong() and 0xffffffffL),
            (4.0f.toRawBits().toLong() shl 32) or (4.0f.toRawBits().toLong() and 0xffffffffL),
            240
        )
    }
}
