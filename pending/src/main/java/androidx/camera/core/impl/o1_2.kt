/*
 * Compares two values by a rule chosen by a. Each mode casts both arguments to its own type, so a
 * comparator is only valid for the types its mode expects.
 */
package androidx.camera.core.impl

import android.util.Size
import androidx.compose.runtime.y0_2
import androidx.compose.ui.node.l0_2
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import com.jieli.bluetooth.bean.auracast.AuracastRecord
import com.jieli.bluetooth.impl.rcsp.auracast.AuracastRecordHelper
import com.jieli.filebrowse.bean.File
import com.jieli.filebrowse.bean.Folder
import kotlin.math.sign
import ranges.ValueSpan

class o1_2(@JvmField val a: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (a) {
            // Modes 0 and 1 order by a single field, a or b respectively.
            0 -> {
                val h1 = o1 as c_2
                val h2 = o2 as c_2
                h1.a.compareTo(h2.a)
            }
            1 -> {
                val n1 = o1 as y0_2
                val n2 = o2 as y0_2
                n1.b.compareTo(n2.b)
            }
            2 -> {
                val x1 = o1 as l0_2
                val x2 = o2 as l0_2
                // Orders first by the p0 value reached through q0.p, and only when those are equal
                // by w().
                val s1 = x1.q0.p.p0
                val s2 = x2.q0.p.p0
                if (s1 == s2) x1.w().compareTo(x2.w())
                else s1.compareTo(s2)
            }
            // Modes 3 to 6 pass both arguments, in order, to an existing comparison method.
            3 -> LeastRecentlyUsedCacheEvictor.a(o1 as CacheSpan, o2 as CacheSpan)
            4 -> SlowMotionData.Segment.a(o1 as SlowMotionData.Segment, o2 as SlowMotionData.Segment)
            5 -> AuracastRecordHelper.a(o1 as AuracastRecord, o2 as AuracastRecord)
            6 -> Folder.a(o1 as File, o2 as File)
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
