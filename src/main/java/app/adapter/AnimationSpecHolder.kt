/*
 * compose animation-core's VectorizedFloatAnimationSpec under the name AdapterWrapper's spring spec
 * holds it by; c, i, q and p are its duration, value, velocity and end-velocity reads.
 */
package app.adapter

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedFloatAnimationSpec

typealias AnimationSpecHolder = VectorizedFloatAnimationSpec<AnimationVector>

fun AnimationSpecHolder.c(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long =
    getDurationNanos(initialValue, targetValue, initialVelocity)

fun AnimationSpecHolder.i(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector =
    getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

fun AnimationSpecHolder.q(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector =
    getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

fun AnimationSpecHolder.p(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector =
    getEndVelocity(initialValue, targetValue, initialVelocity)
