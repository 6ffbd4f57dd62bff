// The app's navigation host, in the compiled form its callers use (navController, startRoute, composer, changed): NavHost over the graph NavGraphLambda case 2 registers.
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation.NavGraphLambda

object wd {
    @JvmStatic
    fun a(navController: NavHostController, startDestination: String, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            NavHost(navController, startDestination) { NavGraphLambda(navController, 2).invoke(this) }
        }
        composableLambdaInstance(-1498329126, true, body).invoke(composer, changed)
    }
}
