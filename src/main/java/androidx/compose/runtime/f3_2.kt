/* SnapshotMutableFloatStateImpl (internal) as MutableFloatState: h reads floatValue, i writes it. */
package androidx.compose.runtime

typealias f3_2 = MutableFloatState

fun MutableFloatState.h(): Float = floatValue

fun MutableFloatState.i(value: Float) {
    floatValue = value
}
