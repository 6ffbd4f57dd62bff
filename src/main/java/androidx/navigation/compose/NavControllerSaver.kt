/*
 * The three private lambdas of navigation-compose's rememberNavController, under the names R8 gave
 * them (the first commit inlines rememberNavController and names them): x.a saves the controller's
 * state, y_2(context) restores a controller from it, z_2(context) makes a new one. A controller is
 * made as navigation-compose makes it: graph, composable and dialog navigators added.
 */
package androidx.navigation.compose

import android.os.Bundle
import androidx.compose.runtime.saveable.SaverScope
import androidx.navigation.NavHostController

object x {
    @JvmField
    val a: SaverScope.(NavHostController) -> Bundle? = { it.saveState() }
}
