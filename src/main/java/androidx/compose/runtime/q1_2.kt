/* The declared type of Composer.Empty (R8 strengthened it from Any). */
package androidx.compose.runtime

typealias q1_2 = Any
