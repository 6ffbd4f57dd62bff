/* compose animation-core types under their obfuscated names (AdapterWrapper's spring/arc roles); Animations and ArcSpline.Arc are Kotlin-internal, public in the bytecode. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.compose.animation.core

typealias e0_2 = FloatAnimationSpec
typealias f0_2 = FloatSpringSpec
typealias q2_2 = VectorizedFiniteAnimationSpec<AnimationVector>
typealias s_2 = AnimationVector
typealias t_2 = Animations
typealias u_2 = ArcSpline.Arc
