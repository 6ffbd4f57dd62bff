/* compose-ui's NodeChain (Kotlin-internal, public in the bytecode), the owner k1_2's node differ is built with. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.compose.ui.node

typealias j1_2 = NodeChain
