/* compose-ui's SortedSet of layout nodes (Kotlin-internal, public in the bytecode), DepthSortedSet's backing set. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.compose.ui.node

typealias k2_2 = SortedSet<LayoutNode>
