package app.navigation

import androidx.compose.animation.fadeIn
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** Kind 3: the "sku" query argument (String, default ""); kind 9: add_device's enter transition. */
class NavGraphOptionLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        9 -> fadeIn()
        else -> (arg as NavArgumentBuilder).run { type = NavType.StringType; defaultValue = "" }
    }
}
