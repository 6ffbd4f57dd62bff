/* NavController's statics under its obfuscated name: k = navigate(route, navOptions) with the default mask, m = navigateUp. */
package androidx.navigation;

public final class y_2 {
    private y_2() {
    }

    /** navigate$default: mask bit 2 leaves navOptions null; navigatorExtras is always the default null. */
    public static void k(NavController navController, String route, NavOptions navOptions, int mask) {
        navController.navigate(route, (mask & 2) != 0 ? null : navOptions, null);
    }

    public static boolean m(NavController navController) {
        return navController.navigateUp();
    }
}
