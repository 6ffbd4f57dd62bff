package app.routes

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType

/**
 * The navigation graph's argument builders and transitions, by kind: 16-18 the add_device exit,
 * pop-enter and pop-exit transitions, 28/29 home's pop-enter and pop-exit; 27 the Int "tab"
 * argument (default 0); every other kind (20-26) a String path argument.
 */
class RouteOptionLambda(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        16, 18, 29 -> fadeOut()
        17, 28 -> fadeIn()
        27 -> (arg as NavArgumentBuilder).run { type = NavType.IntType; defaultValue = 0 }
        else -> (arg as NavArgumentBuilder).run { type = NavType.StringType }
    }
}
