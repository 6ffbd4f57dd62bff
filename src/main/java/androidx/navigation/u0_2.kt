// androidx.navigation.NavHostController under its obfuscated name, with the NavController members its Kotlin callers use: g = the back stack, l() = popBackStack, f() = graph; on what they return, b = NavBackStackEntry.destination, j = NavDestination.id.
package androidx.navigation

typealias u0_2 = NavHostController

val NavController.g: List<NavBackStackEntry>
    get() = currentBackStack.value

fun NavController.l(): Boolean = popBackStack()

fun NavController.f(): NavGraph = graph

val NavBackStackEntry.b: NavDestination
    get() = destination

val NavDestination.j: Int
    get() = id

/** v = navigatorProvider, and a(navigator) = addNavigator on it (rememberNavController's loop). */
val NavController.v: NavigatorProvider
    get() = navigatorProvider

fun NavigatorProvider.a(navigator: Navigator<*>): Navigator<*>? = addNavigator(navigator)
