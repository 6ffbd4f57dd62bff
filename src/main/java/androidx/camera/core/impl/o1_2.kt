/*
 * Compares two values by a rule chosen by a. Each mode casts both arguments to its own type, so a
 * comparator is only valid for the types its mode expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.camera.core.impl

import android.util.Size
import androidx.compose.ui.node.LayoutNode as l0_2
import kotlin.math.sign
import ranges.ValueSpan

class o1_2(@JvmField val a: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (a) {
            // kinds 0-1 and 3-6 (library and JieLi SDK comparators) wait in pending/ under this path
            2 -> {
                val x1 = o1 as l0_2
                val x2 = o2 as l0_2
                // Orders first by the zIndex reached through layoutDelegate.measurePassDelegate, and
                // only when those are equal by placeOrder.
                val s1 = x1.layoutDelegate.measurePassDelegate.zIndex
                val s2 = x2.layoutDelegate.measurePassDelegate.zIndex
                if (s1 == s2) x1.placeOrder.compareTo(x2.placeOrder)
                else s1.compareTo(s2)
            }
            7 -> {
                val size1 = o1 as Size
                val size2 = o2 as Size
                // Areas are multiplied as Long so large sizes cannot overflow Int, and sign maps
                // the difference to -1, 0 or 1. For example, 640x480 (307200) against 1280x720
                // (921600) gives -1.
                val area1 = size1.width.toLong() * size1.height
                val area2 = size2.width.toLong() * size2.height
                (area1 - area2).sign
            }
            8 -> {
                val bytes1 = o1 as ByteArray
                val bytes2 = o2 as ByteArray
                // The shorter array always sorts first, so lengths 3 and 5 give -2. Equal lengths
                // fall back to the first differing byte, compared as signed values, and identical
                // arrays give 0.
                if (bytes1.size != bytes2.size) {
                    bytes1.size - bytes2.size
                } else {
                    for (i in bytes1.indices) {
                        val b1 = bytes1[i]
                        val b2 = bytes2[i]
                        if (b1 != b2) {
                            return b1 - b2
                        }
                    }
                    0
                }
            }
            else -> {
                // Orders spans by length, end minus start. For example, [2,5] against [1,2] gives
                // 3 - 1 = 2, so the shorter span sorts first.
                val rating1 = o1 as ValueSpan
                val rating2 = o2 as ValueSpan
                ((rating1.end() as Number).toInt() - (rating1.start() as Number).toInt()) -
                    ((rating2.end() as Number).toInt() - (rating2.start() as Number).toInt())
            }
        }
    }
}
