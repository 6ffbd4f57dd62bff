// EnterTransition and AnimatedVisibilityScope under their obfuscated names; a = the transitions' operator plus.
package androidx.compose.animation

typealias y1_2 = EnterTransition

typealias j0_2 = AnimatedVisibilityScope

fun EnterTransition.a(enter: EnterTransition): EnterTransition = this + enter

fun ExitTransition.a(exit: ExitTransition): ExitTransition = this + exit
