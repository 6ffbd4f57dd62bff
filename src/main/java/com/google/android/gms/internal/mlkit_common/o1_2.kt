// navigation-compose NavGraphBuilder.composable(route, arguments, deepLinks, enter, exit, popEnter, popExit, content) in its $default form (deepLinks always default).
package com.google.android.gms.internal.mlkit_common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

private typealias Enter = AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
private typealias Exit = AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?

object o1_2 {
    /** mask bits: 2 arguments, 8 enter, 16 exit, 32 popEnter (= enter), 64 popExit (= exit) left default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(builder: NavGraphBuilder, route: String, arguments: List<NamedNavArgument>?, enter: Any?, exit: Any?,
          popEnter: Any?, popExit: Any?, content: Any, mask: Int) {
        val enterT = if (mask and 8 != 0) null else enter as Enter?
        val exitT = if (mask and 16 != 0) null else exit as Exit?
        builder.composable(
            route, if (mask and 2 != 0) emptyList() else arguments.orEmpty(), emptyList(), enterT, exitT,
            if (mask and 32 != 0) enterT else popEnter as Enter?, if (mask and 64 != 0) exitT else popExit as Exit?, null,
            content as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
        )
    }
}
