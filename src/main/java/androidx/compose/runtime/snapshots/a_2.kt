/*
 * Implements a one-argument function whose branch is picked by the integer a, so one class serves
 * many unrelated callbacks. Each branch casts p1 to the type it expects and returns a value or
 * Unit. A p1 of the wrong type throws ClassCastException. Any a without its own branch treats p1
 * as a RecordingEntity.
 */
package androidx.compose.runtime.snapshots

import android.content.res.Configuration
import android.content.res.Resources
import android.os.ParcelUuid
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.graphics.t_2
import com.renvavik.maiot_android.security.guardrail.GuardrailDecision
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import app.entity.RecordingEntity
import errors.ErrorWrapper
import app.model.DirectBurnDevice
import sources.ThrowingSource
import theme.AppColors
import util.IntListBuilder
import util.build
import a4.Y
import j1.G
import j1.u
import j1.a0
import j1.d
import j1.m0

class a_2(@JvmField val a: Int) : (Any?) -> Any? {

    /**
     * The ThrowingSource is not kept; the instance gets a = 2, so every invoke throws what
     * ErrorWrapper.wrap builds from its argument.
     */
    constructor(source: ThrowingSource) : this(2)

    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> {
                // Notifies every registered observer in p_2.i.
                synchronized(p_2.c) {
                    // p_2.i is read once inside the lock, so the loop sees one list for its whole
                    // run; each element is cast unchecked and fails at the call if it is not a
                    // (Any?) -> Unit.
                    val observers = p_2.i
                    for (index in 0 until observers.size) {
                        @Suppress("UNCHECKED_CAST")
                        (observers[index] as (Any?) -> Unit)(p1)
                    }
                }
                Unit
            }
            1 -> {
                p1 as m_2
                p_2.a
                Unit
            }
            2 -> throw ErrorWrapper.wrap(p1)

            3 -> {
                val statement = p1 as a4.c_2
                statement.Y()
            }
            4 -> {
                val statement = p1 as a4.c_2
                val ids = IntListBuilder()
                // Y() runs before every read, so rows are taken until it returns false and no rows
                // adds nothing; toInt() keeps only the low 32 bits, so 4294967297 becomes 1.
                while (statement.Y()) {
                    ids.add(statement.getLong(0).toInt())
                }
                ids.build()
            }
            // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_NO and
            // UI_MODE_NIGHT_UNDEFINED both give false.
            5 -> ((p1 as Resources).configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            6 -> (p1 as ParcelUuid).uuid.toString()
            // Masking maps the signed byte into 0..255, so -1 prints FF; the lowercase branches
            // pass the Byte itself, which the formatter also renders as two digits, giving ff.
            7 -> String.format("%02X", (p1 as Byte).toInt() and 0xFF)
            8 -> String.format("%02x", p1 as Byte)
            9 -> String.format("%02x", p1 as Byte)
            10 -> String.format("%02x", p1 as Byte)
            11 -> String.format("%02x", p1 as Byte)
            12 -> (p1 as GuardrailDecision).displayText
            13 -> {
                p1 as j1.e_2
                Unit
            }
            14 -> {
                p1 as j1.e_2
                Unit
            }
            // Integer division truncates toward zero: 7 gives 3 and -7 gives -3.
            15 -> p1 as Int / 2

            16 -> p1 as Int
            17 -> (p1 as BluetoothDevice2).address

            // The sign flips before dividing, so 7 gives -3 and -8 gives 4; Int.MIN_VALUE stays
            // negative after negation and gives -1073741824.
            18 -> -(p1 as Int) / 2

            19 -> -(p1 as Int) / 2

            20 -> -(p1 as Int) / 2
            21 -> {
                p1 as KeyboardActionScope
                Unit
            }
            22 -> -(p1 as Int) / 2
            23 -> {
                val scope = p1 as j1.e_2
                val strokeWidth = scope.a0(2f)
                val lineColor = t_2.f
                // Points are packed as two float bit patterns: x in the high half, y in the low half.
                val firstStartX = Float.fromBits((scope.d() shr 32).toInt()) * 0.15f
                val firstStartY = Float.fromBits((scope.d() and 0xffffffffL).toInt()) * 0.5f
                val firstStart = (firstStartX.toRawBits().toLong() shl 32) or (firstStartY.toRawBits().toLong() and 0xffffffffL)
                val firstEndX = Float.fromBits((scope.d() shr 32).toInt()) * 0.4f
                val firstEndY = Float.fromBits((scope.d() and 0xffffffffL).toInt()) * 0.75f
                // The first segment runs from (0.15, 0.5) to (0.4, 0.75) of the two halves of d();
                // if d() unpacks to (100, 80), that is (15, 40) to (40, 60).
                j1.e_2.u(
                    scope, lineColor, firstStart,
                    (firstEndX.toRawBits().toLong() shl 32) or (firstEndY.toRawBits().toLong() and 0xffffffffL), strokeWidth,
                    1, 480
                )
                val secondStartX = Float.fromBits((scope.d() shr 32).toInt()) * 0.4f
                val secondStartY = Float.fromBits((scope.d() and 0xffffffffL).toInt()) * 0.75f
                val secondStart = (secondStartY.toRawBits().toLong() and 0xffffffffL) or (secondStartX.toRawBits().toLong() shl 32)
                val secondEndX = Float.fromBits((scope.d() shr 32).toInt()) * 0.85f
                val secondEndY = Float.fromBits((scope.d() and 0xffffffffL).toInt()) * 0.25f
                // secondStart packs the same value as the first end, since OR ignores operand
                // order, so the segments join at (40, 60) in that example and this one ends at
                // (85, 20).
                j1.e_2.u(
                    scope, lineColor, secondStart,
                    (secondEndX.toRawBits().toLong() shl 32) or (0xffffffffL and secondEndY.toRawBits().toLong()), strokeWidth,
                    1, 480
                )
                Unit
            }
            24 -> {
                val scope = p1 as j1.e_2
                val ringColor = AppColors.CircleAccent
                // Radii are 0.5 and 0.49 of i1.e_2.c(scope.d()), both at position 0L; only the
                // second call adds a j1.i_2 built from scope.a0(1f), with 108 in place of 124.
                j1.e_2.G(scope, t_2.b(ringColor, 0.12f), i1.e_2.c(scope.d()) * 0.5f, 0L, null, 124)
                j1.e_2.G(
                    scope, t_2.b(ringColor, 0.22f), 0.49f * i1.e_2.c(scope.d()), 0L,
                    j1.i_2(0, 0, scope.a0(1f), 0.0f, 30), 108
                )
                Unit
            }
            25 -> {
                val scope = p1 as j1.e_2
                val ringColor = AppColors.MutedRecorderFuchsia
                j1.e_2.G(
                    scope, t_2.b(ringColor, 0.28f), i1.e_2.c(scope.d()) * 0.28f, 0L,
                    j1.i_2(0, 0, scope.a0(1f), 0.0f, 30), 108
                )
                j1.e_2.G(
                    scope, t_2.b(ringColor, 0.22f), i1.e_2.c(scope.d()) * 0.43f, 0L,
                    j1.i_2(0, 0, scope.a0(1f), 0.0f, 30), 108
                )
                Unit
            }
            26 -> {
                val scope = p1 as j1.e_2
                val center = scope.m0()
                val accent = AppColors.AtomicMain

                // Unlike the ring branches above, these calls pass m0() as the position instead of
                // 0L.
                j1.e_2.G(
                    scope, t_2.b(accent, 0.15f), i1.e_2.c(scope.d()) * 0.29f, center,
                    j1.i_2(0, 0, scope.a0(1f), 0.0f, 30), 104
                )
                j1.e_2.G(
                    scope, t_2.b(accent, 0.25f), i1.e_2.c(scope.d()) * 0.43f, center,
                    j1.i_2(0, 0, scope.a0(1f), 0.0f, 30), 104
                )

                val endX = Float.fromBits((scope.d() shr 32).toInt()) * 0.83f
                val endY = Float.fromBits((scope.d() and 0xffffffffL).toInt()) * 0.24f
                val end = (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
                val needleColor = t_2.b(accent, 0.55f)
                val centerX = Float.fromBits((center shr 32).toInt())
                // The needle start is center x plus a0(24f) and center y minus a0(22f); its end
                // scales the halves of d() by 0.83 and 0.24.
                val startX = scope.a0(24f) + centerX
                val startY = Float.fromBits((center and 0xffffffffL).toInt()) - scope.a0(22f)
                j1.e_2.u(
                    scope,
                    needleColor,
                    (0xffffffffL and startY.toRawBits().toLong()) or (startX.toRawBits().toLong() shl 32),
                    end,
                    scope.a0(1.5f),
                    1,
                    480
                )
                Unit
            }

            27 -> (p1 as DirectBurnDevice).sku

            28 -> (p1 as BleRecorderFileInfo).fileName

            else -> (p1 as RecordingEntity).detailId
        }

    }
}
