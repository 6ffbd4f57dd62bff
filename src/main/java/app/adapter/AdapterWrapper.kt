/*
 * Wraps one delegate object behind many interfaces at once, and forwards each interface call by
 * casting the delegate to the type that call needs. The calls cover animation specs, menu
 * presenter callbacks, pointer-input bookkeeping, a set of attached nodes, an autofill visibility
 * hook, a one-way telemetry binder call, and width, height, surface and image getters whose
 * results pass through toCameraImage. Each constructor fixes kind and builds or receives the
 * matching delegate, so a caller may use only the methods that fit the constructor it chose; any
 * other method's cast fails. The companion object adds that image helper and a standalone parser
 * that turns path-data strings into a list of path nodes, using a wrapper's delegate as its
 * growable FloatArray of numbers.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.adapter

import android.graphics.Region
import android.os.Build
import android.view.View
import android.view.autofill.AutofillManager
import androidx.camera.core.impl.m1_2
import androidx.compose.animation.core.e0_2
import androidx.compose.animation.core.f0_2
import androidx.compose.animation.core.q2_2
import androidx.compose.animation.core.t_2
import androidx.compose.animation.d2_2
import androidx.compose.runtime.d0_2
import androidx.compose.ui.graphics.vector.a0_2
import androidx.compose.ui.graphics.vector.b0_2
import androidx.compose.ui.graphics.vector.p_2
import androidx.compose.ui.graphics.vector.q_2
import androidx.compose.ui.graphics.vector.r_2
import androidx.compose.ui.graphics.vector.s_2
import androidx.compose.ui.graphics.vector.u_2
import androidx.compose.ui.graphics.vector.w_2
import androidx.compose.ui.graphics.vector.x
import androidx.compose.ui.graphics.vector.y_2
import androidx.compose.ui.graphics.vector.z_2
import androidx.compose.ui.node.k2_2
import androidx.compose.ui.node.l0_2
import androidx.compose.ui.node.I
import androidx.collection.a
import androidx.collection.b
import java.util.ArrayList
import com.google.android.gms.internal.mlkit_vision_barcode.ee

/**
 * The role is set by which constructor runs: kind records it, and delegate holds the object that
 * nearly every override casts and forwards to without checking kind first.
 */
open class AdapterWrapper : m1_2, t_2, q2_2 {
    // Its ImageReaderProxy, gms RemoteCall, appcompat menu-callback and z0_2 roles, the kind-11
    // constructor and the pointer-input producer wait in pending/ (private or unidentified library
    // members).

    /**
     * Kept as var because parsePathData swaps in a larger FloatArray when the argument buffer
     * fills; everywhere else in this class it is set only in a constructor.
     */
    @JvmField
    var delegate: Any? = null
    /**
     * Read by toString (kind 23) and get (kind 9) to pick how delegate is cast; the two-argument
     * constructor stores any kind without checking it against the delegate.
     */
    @JvmField
    val kind: Int

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int, fake: Boolean) {
        this.kind = kind
    }

    /**
     * Builds a default delegate for kinds 22 through 26; every other kind gets an e_2 collection
     * over a 16-slot array of n_2.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            24 -> delegate = d0_2.p(false)
            25 -> delegate = Region()
            // Kinds 22, 23, 26 and the default wait in pending/ (private or unidentified library types).
        }
    }

    /**
     * Kind 7: wraps the given density with a fixed first argument in a d2_2.
     */
    constructor(density: i2.c_2) {
        this.kind = 7
        this.delegate = d2_2(androidx.compose.animation.k2_2.a, density)
    }

    // Builds one row of arcs per segment between consecutive time points.
    constructor(modes: IntArray, timePoints: FloatArray, values: Array<FloatArray>) {
        // timePoints of size n gives n - 1 segments, so values needs at least n rows: segment i
        // reads row i as its start values and row i + 1 as its end values.
        this.kind = 8
        val count = timePoints.size - 1
        val arcs = arrayOfNulls<Array<androidx.compose.animation.core.u_2?>>(count)
        // lastMode carries the direction that mode 3 flips across segments, and arcMode also
        // persists, so an unrecognised mode value reuses the previous segment's arcMode. Example:
        // modes [3, 3, 1] give arcModes 2, 1, 1, because lastMode starts at 1 and the first 3
        // flips it to 2.
        var lastMode = 1
        var arcMode = 1
        for (segment in 0 until count) {
            when (modes[segment]) {
                // Mode 0 maps to arc mode 3 without touching lastMode, so a later mode 3 still
                // flips from the last explicit direction.
                0 -> arcMode = 3
                1 -> {
                    lastMode = 1
                    arcMode = lastMode
                }
                2 -> {
                    lastMode = 2
                    arcMode = lastMode
                }
                3 -> {
                    // alternates between the two arc directions
                    lastMode = if (lastMode != 1) 1 else 2
                    arcMode = lastMode
                }
                4 -> arcMode = 4
                5 -> arcMode = 5
            }
            val points = values[segment]
            // One arc per pair of values in the segment's start row: a row of 4 values gives 2
            // arcs, one from entries 0 and 1, the other from entries 2 and 3.
            val half = points.size / 2
            val arcCount = points.size % 2 + half
            val row = arrayOfNulls<androidx.compose.animation.core.u_2>(arcCount)
            for (arcIndex in 0 until arcCount) {
                // Each arc takes the same pair position from both rows and spans from the
                // segment's start time to its end time.
                val offset = arcIndex * 2
                val nextSegment = segment + 1
                val startValues = values[segment]
                val endValues = values[nextSegment]
                row[arcIndex] = androidx.compose.animation.core.u_2(
                    arcMode,
                    timePoints[segment],
                    timePoints[nextSegment],
                    startValues[offset],
                    startValues[offset + 1],
                    endValues[offset],
                    endValues[offset + 1]
                )
            }
            arcs[segment] = row
        }
        // The delegate ends as an array holding one row of arcs per segment, indexed by segment.
        this.delegate = arcs
    }

    /**
     * Kind 17: fills a new c0_2 with the given values, or leaves an empty one built with 16 when
     * values is null.
     */
    constructor(values: LongArray?) {
        this.kind = 17
        val list: androidx.collection.c0_2
        if (values != null) {
            val copy = values.copyOf()
            list = androidx.collection.c0_2(copy.size)
            // start is the list's current size b, so the copied values go in after any existing
            // elements.
            val start = list.b
            if (start < 0) {
                u0.a_2.d("")
                throw NullPointerException()
            }
            if (copy.size != 0) {
                val required = copy.size + start
                val content = list.a
                // Grows the backing array to the larger of the needed size and one and a half
                // times the old length: a 10-slot array that needs 12 becomes 15 slots.
                if (content.size < required) {
                    list.a = content.copyOf(Math.max(required, content.size * 3 / 2))
                }
                val target = list.a
                val size = list.b
                // Elements from start onward are moved up by copy.size to open a gap before the
                // new values are written.
                if (start != size) {
                    target.copyInto(target, copy.size + start, start, size)
                }
                copy.copyInto(target, start, 0, copy.size)
                // The size grows by the number of values copied in.
                list.b += copy.size
            }
        } else {
            list = androidx.collection.c0_2(16)
        }
        this.delegate = list
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        this.kind = 9
        // Kind 9: the f0_2 always gets 0.01f as its third argument, and get returns this f0_2
        // whatever the index.
        this.delegate = f0_2(dampingRatio, stiffness, 0.01f)
    }

    /**
     * The cast throws unless delegate is an AnimationSpecHolder; otherwise the result is always
     * false.
     */
    override val isInfinite: Boolean get() {
        delegate as AnimationSpecHolder
        return false
    }

    override fun getDurationNanos(
        initialValue: androidx.compose.animation.core.s_2,
        targetValue: androidx.compose.animation.core.s_2,
        initialVelocity: androidx.compose.animation.core.s_2
    ): Long {
        // c, i, p and q all forward their arguments unchanged to the AnimationSpecHolder set by
        // the kind-11 constructor.
        return (delegate as AnimationSpecHolder).c(initialValue, targetValue, initialVelocity)
    }

    override fun getValueFromNanos(
        durationNanos: Long,
        initialValue: androidx.compose.animation.core.s_2,
        targetValue: androidx.compose.animation.core.s_2,
        initialVelocity: androidx.compose.animation.core.s_2
    ): androidx.compose.animation.core.s_2 {
        return (delegate as AnimationSpecHolder).i(durationNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Hands the result to the delegate's accept.
     */
    override fun onNewData(result: Any?) {
        (delegate as w2.a_2).accept(result)
    }

    /**
     * Errors are only logged; nothing is rethrown and the delegate is not told.
     */
    override fun onError(e: Throwable) {
        ee.c("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
    }

    /**
     * The index is ignored: kind 9 reads delegate as the f0_2 built by the two-float constructor,
     * and any other kind reads it as e0_2.
     */
    override fun get(index: Int): e0_2 {
        return when (kind) {
            9 -> delegate as f0_2
            else -> delegate as e0_2
        }
    }

    override fun getVelocityFromNanos(
        durationNanos: Long,
        initialValue: androidx.compose.animation.core.s_2,
        targetValue: androidx.compose.animation.core.s_2,
        initialVelocity: androidx.compose.animation.core.s_2
    ): androidx.compose.animation.core.s_2 {
        return (delegate as AnimationSpecHolder).q(durationNanos, initialValue, targetValue, initialVelocity)
    }

    override fun toString(): String {
        // Kind 23 prints the k2_2 delegate's own text; every other kind uses the default from Any.
        if (kind == 23) return (delegate as k2_2).toString()
        return super.toString()
    }

    override fun getEndVelocity(
        initialValue: androidx.compose.animation.core.s_2,
        targetValue: androidx.compose.animation.core.s_2,
        initialVelocity: androidx.compose.animation.core.s_2
    ): androidx.compose.animation.core.s_2 {
        return (delegate as AnimationSpecHolder).p(initialValue, targetValue, initialVelocity)
    }

    open fun addNode(node: l0_2) {
        // Attachment is checked first, and an unattached node is reported through r1.a_2.b with
        // the message shown before the add.
        if (!node.I()) {
            r1.a_2.b("DepthSortedSet.add called on an unattached node")
        }
        (delegate as k2_2).add(node)
    }

    open fun removeNode(node: l0_2): Boolean {
        if (!node.I()) {
            r1.a_2.b("DepthSortedSet.remove called on an unattached node")
        }
        // Returns the result of the k2_2's remove, after the same attachment check.
        return (delegate as k2_2).remove(node)
    }

    open fun notifyVisibilityChanged(view: View, childId: Int, isVisible: Boolean) {
        // notifyViewVisibilityChanged with a child id exists from API 27, so older versions skip
        // the call and never cast delegate.
        if (Build.VERSION.SDK_INT >= 27) {
            val manager = delegate as AutofillManager
            manager.notifyViewVisibilityChanged(view, childId, isVisible)
        }
    }

    companion object {

        // Parses path data into path nodes; the parser's delegate is the growable float argument buffer.
        @JvmStatic
        fun parsePathData(parser: AdapterWrapper, s: String): ArrayList<Any> {
            // Trims the input, then loops: find the next command letter, read its numbers into
            // parser.delegate, and turn them into nodes in groups of the command's size.
            // parser.delegate must already be a FloatArray with at least one slot.
            val list = ArrayList<Any>()
            var end = s.length
            var index = 0
            // Characters at or below the space code, control characters included, count as blanks
            // at both ends.
            while (index < end && s[index] <= ' ') index++
            while (end > index && s[end - 1] <= ' ') end--
            var argCount = 0
            // index always marks where the next command search starts, and each pass moves it past
            // the numbers it consumed.
            while (index < end) {
                var command = '\u0000'
                var next = index
                // skip ahead to the next letter; 'e' belongs to number exponents
                while (true) {
                    next = index + 1
                    command = s[index]
                    // OR with 0x20 folds upper case onto lower case, and the product is at most
                    // zero only for codes from 'a' (97) through 'z' (122). Example: 'M' (77)
                    // becomes 109, giving (109 - 122) * (109 - 97) = -156, so it counts as a
                    // letter.
                    val lower = command.code or 0x20
                    if ((lower - 122) * (lower - 97) <= 0 && lower != 101) {
                        break
                    }
                    // If no letter appears before end, command becomes the zero char and the outer
                    // loop ends at the index = next step below.
                    if (next >= end) {
                        command = '\u0000'
                        break
                    }
                    index = next
                }
                if (command != '\u0000') {
                    // 'z' and 'Z' take no numbers, so number reading is skipped; argCount keeps
                    // its old value, which the close branch ignores.
                    if ((command.code or 0x20) != 122) {
                        // next starts just after the command letter.
                        argCount = 0
                        while (true) {
                            // Blanks before each number are skipped.
                            if (next < end && s[next] <= ' ') {
                                next++
                                continue
                            }
                            // start is the buffer slot where this number will be stored.
                            val start = argCount
                            // packs the end index (high 32 bits) and the float bits (low 32 bits); NaN means no number
                            val packed: Long = run parse@{
                                // Running out of text yields NaN, which ends the argument list.
                                if (next == end) {
                                    return@parse (next.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var c = s[next]
                                val negative = c == '-'
                                var numberStart: Int
                                // A minus sign must be followed by a digit or '.', otherwise the
                                // number is NaN. numberStart excludes the sign, while next still
                                // points at it for the text fallback.
                                if (negative) {
                                    numberStart = next + 1
                                    if (numberStart == end) {
                                        return@parse (numberStart.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                    c = s[numberStart]
                                    // (c - '0').toChar() >= '\n' is the non-digit test used
                                    // throughout: characters below '0' wrap to a large char, and
                                    // characters above '9' give 10 or more.
                                    if ((c - '0').toChar() >= '\n' && c != '.') {
                                        return@parse (numberStart.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                } else {
                                    numberStart = next
                                }
                                // length is the untrimmed length; reads past it yield the zero
                                // char, which the digit test treats as a stop.
                                val length = s.length
                                var signBit = 0L
                                var pos = numberStart
                                var mantissa = 0L
                                // Integer digits build mantissa: "305" gives 305, with pos three
                                // past numberStart.
                                while (pos != end) {
                                    val digit = c - '0'
                                    if (digit.toChar() >= '\n') {
                                        break
                                    }
                                    mantissa = mantissa * 10L + digit
                                    c = if (++pos < length) s[pos] else '\u0000'
                                }
                                // digitCount counts the integer digits and, after a fraction, the
                                // fraction digits as well.
                                var digitCount = pos - numberStart
                                var fractionEnd: Int
                                val fractionStart: Int
                                var exponent: Int
                                if (pos != end && c == '.') {
                                    fractionStart = pos + 1
                                    fractionEnd = fractionStart
                                    // reads four fraction digits at a time while they are all digits
                                    while (end - fractionEnd >= 4) {
                                        // Each char takes 16 bits of chunk, lowest first.
                                        val chunk = s[fractionEnd].code.toLong() or
                                            (s[fractionEnd + 1].code.toLong() shl 16) or
                                            (s[fractionEnd + 2].code.toLong() shl 32) or
                                            (s[fractionEnd + 3].code.toLong() shl 48)
                                        val shifted = chunk - 13511005043687472L
                                        val value: Int = if ((((chunk + 19703549022044230L) or shifted) and 0x7f007f007f007fL.inv()) != 0L) {
                                            -1
                                        } else {
                                            ((shifted * 281475406208040961L) ushr 48).toInt()
                                        }
                                        // A negative value marks a block containing a non-digit,
                                        // which is left for the one-digit loop.
                                        if (value < 0) {
                                            break
                                        }
                                        mantissa = mantissa * 10000L + value
                                        fractionEnd += 4
                                    }
                                    // Leftover fraction digits, whether fewer than four or after a
                                    // rejected block, are read one at a time.
                                    c = if (fractionEnd < length) s[fractionEnd] else '\u0000'
                                    while (fractionEnd != end) {
                                        val digit = c - '0'
                                        if (digit.toChar() >= '\n') {
                                            break
                                        }
                                        mantissa = mantissa * 10L + digit
                                        if (++fractionEnd < length) {
                                            c = s[fractionEnd]
                                            continue
                                        }
                                        c = '\u0000'
                                    }
                                    // exponent becomes minus the fraction digit count: "12.5"
                                    // gives mantissa 125, exponent -1 and digitCount 3.
                                    exponent = fractionStart - fractionEnd
                                    digitCount -= exponent
                                } else {
                                    fractionEnd = pos
                                    fractionStart = fractionEnd
                                    exponent = 0
                                }
                                // With no digits at all, as in "." or "-.", the result is NaN,
                                // with the end at fractionEnd.
                                if (digitCount != 0) {
                                    var numberEnd: Int
                                    var explicitExponent: Int
                                    // An 'e' or 'E' after the digits starts an exponent with an
                                    // optional sign: "1.5e-3" gives mantissa 15 and exponent -1 +
                                    // -3 = -4.
                                    if ((c.code or 0x20) == 101) {
                                        numberEnd = fractionEnd + 1
                                        val signChar = if (numberEnd < length) s[numberEnd] else '\u0000'
                                        val negativeExponent = signChar == '-'
                                        if (negativeExponent || signChar == '+') {
                                            numberEnd = fractionEnd + 2
                                        }
                                        var expChar = s[numberEnd].code
                                        explicitExponent = 0
                                        while (numberEnd != end) {
                                            expChar -= 48
                                            if (expChar.toChar() >= '\n') {
                                                break
                                            }
                                            // Exponent digits are still consumed once the value
                                            // reaches 1024 but are no longer added, so a long
                                            // exponent cannot overflow the Int.
                                            if (explicitExponent < 1024) {
                                                explicitExponent = explicitExponent * 10 + expChar
                                            }
                                            expChar = if (++numberEnd < length) s[numberEnd].code else 0
                                        }
                                        if (negativeExponent) {
                                            explicitExponent = -explicitExponent
                                        }
                                        exponent += explicitExponent
                                    } else {
                                        numberEnd = fractionEnd
                                        explicitExponent = 0
                                    }
                                    val truncated: Boolean
                                    // More than 19 digits may not fit in 64 bits even unsigned, so
                                    // the mantissa is rebuilt from the text.
                                    if (digitCount > 19) {
                                        // leading zeros do not count as significant digits
                                        var ch = s[numberStart]
                                        // The scan walks forward from numberStart over '0' and '.'
                                        // characters, and each '0' lowers digitCount before it is
                                        // compared with 19 again.
                                        var scan = numberStart
                                        while (numberEnd != end && (ch == '0' || ch == '.')) {
                                            if (ch == '0') {
                                                digitCount--
                                            }
                                            scan++
                                            ch = if (scan < length) s[scan] else '\u0000'
                                        }
                                        if (digitCount > 19) {
                                            // keep only as many digits as fit below 10^18
                                            var digitChar = s[numberStart].code
                                            // Integer digits are re-read until the mantissa
                                            // reaches 10^18, which keeps 19 digits when the first
                                            // is nonzero. For a 25-digit integer, 6 digits are
                                            // dropped and exponent becomes 6 plus any explicit
                                            // exponent.
                                            mantissa = 0L
                                            while (numberStart != pos && java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                                digitChar -= 48
                                                mantissa = mantissa * 10L + digitChar
                                                if (++numberStart < length) {
                                                    digitChar = s[numberStart].code
                                                    continue
                                                }
                                                digitChar = 0
                                            }
                                            if (java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) >= 0) {
                                                exponent = pos - numberStart + explicitExponent
                                            } else {
                                                // If the integer digits run out first, fraction
                                                // digits continue the mantissa, and the exponent is
                                                // minus the number of fraction digits taken, plus
                                                // the explicit exponent.
                                                var fractionChar = s[fractionStart].code
                                                var fractionPos = fractionStart
                                                while (fractionPos != fractionEnd && java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                                    fractionChar -= 48
                                                    mantissa = mantissa * 10L + fractionChar
                                                    if (++fractionPos < length) {
                                                        fractionChar = s[fractionPos].code
                                                        continue
                                                    }
                                                    fractionChar = 0
                                                }
                                                exponent = fractionStart - fractionPos + explicitExponent
                                            }
                                            // A truncated mantissa never goes through the exact
                                            // branch below.
                                            truncated = true
                                        } else {
                                            truncated = false
                                        }
                                    } else {
                                        truncated = false
                                    }
                                    val bitsIndex: Long
                                    val bits: Int
                                    // Example "12.5": mantissa 125 and exponent -1, so 125f is
                                    // divided by powers[1]. The negation comes afterwards, so
                                    // "-12.5" takes the same path.
                                    if (-10 <= exponent && exponent < 11 && !truncated && java.lang.Long.compareUnsigned(mantissa, 16777216L) <= 0) {
                                        // exact: the mantissa fits a float and the power of ten is exact
                                        val f = mantissa.toFloat()
                                        val powers = androidx.compose.ui.graphics.vector.b_2.a
                                        var value = if (exponent < 0) {
                                            f / powers[-exponent]
                                        } else {
                                            f * powers[exponent]
                                        }
                                        if (negative) {
                                            value = -value
                                        }
                                        bitsIndex = numberEnd.toLong() shl 32
                                        bits = value.toRawBits()
                                    } else if (mantissa == 0L) {
                                        bitsIndex = numberEnd.toLong() shl 32
                                        bits = (if (negative) -0.0f else 0.0f).toRawBits()
                                    } else if (-126 <= exponent && exponent < 128) {
                                        // multiplies by a 64-bit power of ten and rounds, falling back when ambiguous
                                        val power = androidx.compose.ui.graphics.vector.b_2.b[exponent + 325]
                                        // The mantissa is shifted left until its top bit is set,
                                        // and leadingZeros is kept to adjust the exponent later.
                                        val leadingZeros = java.lang.Long.numberOfLeadingZeros(mantissa)
                                        val normalized = mantissa shl leadingZeros
                                        // The high 64 bits of the product are assembled from
                                        // 32-bit halves, including the carries out of the lower
                                        // partial products.
                                        val lowMantissa = normalized and 0xffffffffL
                                        val highMantissa = normalized ushr 32
                                        val lowPower = power and 0xffffffffL
                                        val highPower = power ushr 32
                                        val cross = highPower * lowMantissa
                                        val product = highMantissa * highPower +
                                            ((highMantissa * lowPower + ((lowMantissa * lowPower) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                                            (cross ushr 32)
                                        // upperBit is the product's top bit. Shifting right by 9
                                        // or 10 leaves 54 bits either way, and the extra low bit
                                        // is used for rounding below.
                                        val upperBit = (product ushr 63).toInt()
                                        val mantissaBits = product ushr (upperBit + 9)
                                        var shift = leadingZeros + (upperBit xor 1)
                                        val lowBits = product and 0x1ffL
                                        // When the low nine bits are all ones, or all zeros while
                                        // the last two kept bits are 01, the code does not round
                                        // here and parses the text with toFloat instead.
                                        if (lowBits != 511L && (lowBits != 0L || (3L and mantissaBits) != 1L)) {
                                            // Adding one and halving rounds the 54-bit value to 53
                                            // bits. If that carries into an extra bit, the value
                                            // is reset and shift drops by one, which raises the
                                            // exponent.
                                            var rounded = (mantissaBits + 1L) ushr 1
                                            if (rounded >= 9007199254740992L) {
                                                shift--
                                                rounded = 4503599627370496L
                                            }
                                            // The implicit leading bit is masked off to leave the
                                            // double's fraction field.
                                            val fraction = rounded and 0x10000000000000L.inv()
                                            val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - shift
                                            // Only the normal IEEE 754 double exponent range
                                            // 1..2046 is assembled directly; results outside it go
                                            // to toFloat.
                                            if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                                val doubleBits = (biasedExponent shl 52) or fraction
                                                if (negative) {
                                                    signBit = Long.MIN_VALUE
                                                }
                                                // The sign is set as the double's top bit before the
                                                // value is narrowed to Float.
                                                val f = Double.fromBits(doubleBits or signBit).toFloat()
                                                bitsIndex = numberEnd.toLong() shl 32
                                                bits = f.toRawBits()
                                            } else {
                                                // The fallback parses the source text from next,
                                                // which includes any leading '-', up to numberEnd.
                                                val text = s.substring(next, numberEnd)
                                                val parsed = text.toFloat()
                                                bitsIndex = numberEnd.toLong() shl 32
                                                bits = parsed.toRawBits()
                                            }
                                        } else {
                                            val text = s.substring(next, numberEnd)
                                            val parsed = text.toFloat()
                                            bitsIndex = numberEnd.toLong() shl 32
                                            bits = parsed.toRawBits()
                                        }
                                    } else {
                                        // Exponents outside -126..127 always take the text
                                        // fallback.
                                        val text = s.substring(next, numberEnd)
                                        val parsed = text.toFloat()
                                        bitsIndex = numberEnd.toLong() shl 32
                                        bits = parsed.toRawBits()
                                    }
                                    // The result packs numberEnd into the high half and the
                                    // float's bits into the low half.
                                    bitsIndex or (bits.toLong() and 0xffffffffL)
                                } else {
                                    (fractionEnd.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                            }
                            // Unpacking gives the position after the number and its value; NaN
                            // means nothing was read.
                            next = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!value.isNaN()) {
                                val args = parser.delegate as FloatArray
                                argCount = start + 1
                                args[start] = value
                                // When the stored count reaches the buffer size, a buffer twice
                                // the count replaces parser.delegate: an 8-slot buffer becomes 16
                                // slots after its 8th value, so the next store always has room.
                                if (argCount >= args.size) {
                                    val grown = FloatArray(argCount * 2)
                                    parser.delegate = grown
                                    System.arraycopy(args, 0, grown, 0, args.size)
                                }
                            } else {
                                // A NaN leaves argCount at start, so only numbers actually read
                                // are counted.
                                argCount = start
                            }
                            // Any run of commas after a number is skipped. Reading stops at the
                            // end of the text or at the first character that is not a number, such
                            // as the next command letter.
                            while (next < end && s[next] == ',') next++
                            if (next >= end || value.isNaN()) {
                                break
                            }
                        }
                    }
                    // Parsing resumes at the character that stopped the number loop, and the
                    // letter search examines it next.
                    index = next
                    // The buffer is read again here because reading may have replaced it.
                    val args = parser.delegate as FloatArray
                    // pos indexes the pairs after the first one in M and m.
                    var pos = 2
                    when (command) {
                        'A' -> {
                            // Arguments are used in whole groups of 7 and leftovers are dropped,
                            // so 9 arguments make one arc and 6 make none. The fourth and fifth
                            // value of each group become flags, true unless they compare equal to
                            // 0.0f.
                            for (k in 0..argCount - 7 step 7) {
                                list.add(
                                    androidx.compose.ui.graphics.vector.j(
                                        args[k], args[k + 1], args[k + 2],
                                        args[k + 3].compareTo(0.0f) != 0, args[k + 4].compareTo(0.0f) != 0,
                                        args[k + 5], args[k + 6]
                                    )
                                )
                            }
                        }
                        'C' -> {
                            // Each curve takes six values, and a partial group at the end is
                            // ignored, as it is for every fixed-size command below.
                            for (k in 0..argCount - 6 step 6) {
                                list.add(
                                    androidx.compose.ui.graphics.vector.l_2(
                                        args[k], args[k + 1], args[k + 2], args[k + 3], args[k + 4], args[k + 5]
                                    )
                                )
                            }
                        }
                        'H' -> {
                            // Each number gives its own node, so "H 1 2" yields two.
                            for (k in 0..argCount - 1) {
                                list.add(androidx.compose.ui.graphics.vector.m_2(args[k]))
                            }
                        }
                        'L' -> {
                            for (k in 0..argCount - 2 step 2) {
                                list.add(androidx.compose.ui.graphics.vector.n_2(args[k], args[k + 1]))
                            }
                        }
                        'M' -> {
                            // The first pair becomes an o_2 and each later pair an n_2, the same
                            // node L produces. "M 0 0 5 5" gives one o_2 and one n_2, and a lone
                            // number gives nothing.
                            val last = argCount - 2
                            if (last >= 0) {
                                list.add(androidx.compose.ui.graphics.vector.o_2(args[0], args[1]))
                                // further pairs after a move are line segments
                                while (pos <= last) {
                                    list.add(androidx.compose.ui.graphics.vector.n_2(args[pos], args[pos + 1]))
                                    pos += 2
                                }
                            }
                        }
                        'Q' -> {
                            for (k in 0..argCount - 4 step 4) {
                                list.add(p_2(args[k], args[k + 1], args[k + 2], args[k + 3]))
                            }
                        }
                        'S' -> {
                            for (k in 0..argCount - 4 step 4) {
                                list.add(q_2(args[k], args[k + 1], args[k + 2], args[k + 3]))
                            }
                        }
                        'T' -> {
                            for (k in 0..argCount - 2 step 2) {
                                list.add(r_2(args[k], args[k + 1]))
                            }
                        }
                        'V' -> {
                            for (k in 0..argCount - 1) {
                                list.add(b0_2(args[k]))
                            }
                        }
                        'Z', 'z' -> {
                            // Z and z add one shared node and ignore any numbers after them.
                            list.add(androidx.compose.ui.graphics.vector.k_2.c)
                        }
                        'a' -> {
                            // Lower-case letters use the same groupings as their upper-case forms
                            // but build different node classes; any other letter, such as 'b',
                            // throws IllegalArgumentException naming it.
                            for (k in 0..argCount - 7 step 7) {
                                list.add(
                                    s_2(
                                        args[k], args[k + 1], args[k + 2],
                                        args[k + 3].compareTo(0.0f) != 0, args[k + 4].compareTo(0.0f) != 0,
                                        args[k + 5], args[k + 6]
                                    )
                                )
                            }
                        }
                        'c' -> {
                            for (k in 0..argCount - 6 step 6) {
                                list.add(
                                    androidx.compose.ui.graphics.vector.t_2(
                                        args[k], args[k + 1], args[k + 2], args[k + 3], args[k + 4], args[k + 5]
                                    )
                                )
                            }
                        }
                        'h' -> {
                            for (k in 0..argCount - 1) {
                                list.add(u_2(args[k]))
                            }
                        }
                        'l' -> {
                            for (k in 0..argCount - 2 step 2) {
                                list.add(androidx.compose.ui.graphics.vector.v_2(args[k], args[k + 1]))
                            }
                        }
                        'm' -> {
                            val last = argCount - 2
                            if (last >= 0) {
                                list.add(w_2(args[0], args[1]))
                                while (pos <= last) {
                                    list.add(androidx.compose.ui.graphics.vector.v_2(args[pos], args[pos + 1]))
                                    pos += 2
                                }
                            }
                        }
                        'q' -> {
                            for (k in 0..argCount - 4 step 4) {
                                list.add(x(args[k], args[k + 1], args[k + 2], args[k + 3]))
                            }
                        }
                        's' -> {
                            for (k in 0..argCount - 4 step 4) {
                                list.add(y_2(args[k], args[k + 1], args[k + 2], args[k + 3]))
                            }
                        }
                        't' -> {
                            for (k in 0..argCount - 2 step 2) {
                                list.add(z_2(args[k], args[k + 1]))
                            }
                        }
                        'v' -> {
                            for (k in 0..argCount - 1) {
                                list.add(a0_2(args[k]))
                            }
                        }
                        else -> throw IllegalArgumentException("Unknown command for: $command")
                    }
                    // Goes straight to the next command search from index.
                    continue
                }
                // Reached only when no command letter was found; next is then at or past end, so
                // the loop ends.
                index = next
            }
            // Nodes are in the order in which their commands and argument groups appear.
            return list
        }
    }
}
