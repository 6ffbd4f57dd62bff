package app.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options by kind: 8 login → home (login leaves the back stack), 6/7 back to home
 * (the old home entry goes), 5 logout → login (home goes). Kind 4 is the device list's onboarding
 * callback: it opens the automatic onboarding, as AppNavAction's step 4 does.
 */
class NavArgumentFactory @JvmOverloads constructor(private val kind: Int, private val navController: NavHostController? = null) : () -> Unit, (Any?) -> Unit {
    override fun invoke() {
        navController?.let { AppNavAction(it, kind).invoke() }
    }

    override fun invoke(arg: Any?) {
        val options = arg as NavOptionsBuilder
        options.popUpTo(if (kind == 8) "login" else "home?tab={tab}") { inclusive = true }
        options.launchSingleTop = true
    }
}
