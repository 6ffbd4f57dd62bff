/* compose-ui's LayoutNode (Kotlin-internal, public in the bytecode); I() = isAttached. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")

package androidx.compose.ui.node

typealias l0_2 = LayoutNode

fun LayoutNode.I(): Boolean = isAttached
