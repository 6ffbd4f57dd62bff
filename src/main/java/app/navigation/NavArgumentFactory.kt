package app.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options by kind: 8 login → home (login leaves the back stack), 6/7 back to home
 * (the old home entry goes), 5 logout → login (home goes). Kind 4 is the device list's onboarding
 * callback, which has no navigation of its own and does nothing.
 */
class NavArgumentFactory(private val kind: Int) : () -> Unit, (Any?) -> Unit {
    override fun invoke() {}

    override fun invoke(arg: Any?) {
        val options = arg as NavOptionsBuilder
        options.popUpTo(if (kind == 8) "login" else "home?tab={tab}") { inclusive = true }
        options.launchSingleTop = true
    }
}
