/* compose animation's FlingCalculator (Kotlin-internal, public in the bytecode). */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.compose.animation

typealias d2_2 = FlingCalculator
