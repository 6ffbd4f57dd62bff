/* SnapshotMutableStateImpl (internal), used only through MutableState.value. */
package androidx.compose.runtime

typealias l3_2 = MutableState<Any?>
