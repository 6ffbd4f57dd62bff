/* SnapshotMutableIntStateImpl (internal) as MutableIntState: h reads intValue, i writes it. */
package androidx.compose.runtime

typealias h3_2 = MutableIntState

fun MutableIntState.h(): Int = intValue

fun MutableIntState.i(value: Int) {
    intValue = value
}
