/* SplineBasedFloatDecayAnimationSpec_android's statics: a = platformFlingScrollFriction. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.compose.animation

object k2_2 {
    /**
     * This is a getter with no backing field, so each read of a evaluates
     * platformFlingScrollFriction again.
     */
    val a: Float get() = platformFlingScrollFriction
}
