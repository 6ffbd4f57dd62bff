/* rememberNavController's init lambda (see NavControllerSaver.kt): a controller with the graph, composable and dialog navigators, as navigation-compose makes it. */
package androidx.navigation.compose;

import android.content.Context;

import androidx.navigation.NavHostController;
import androidx.navigation.NavigatorProvider;

import kotlin.jvm.functions.Function0;

public final class z_2 implements Function0<NavHostController> {
    private final Context context;

    public z_2(Context context) {
        this.context = context;
    }

    @Override
    public NavHostController invoke() {
        return create(context);
    }

    /**
     * y_2 builds through this too, so restored and new controllers get the same navigators.
     */
    static NavHostController create(Context context) {
        NavHostController controller = new NavHostController(context);
        // Navigators go into the controller's own provider, which resolves destinations by
        // navigator name.
        NavigatorProvider provider = controller.getNavigatorProvider();
        // The graph navigator takes the provider so it can reach the navigators of its child
        // destinations.
        provider.addNavigator(new ComposeNavGraphNavigator(provider));
        provider.addNavigator(new ComposeNavigator());
        // With no graph set yet, callers must set one before navigating.
        provider.addNavigator(new DialogNavigator());
        return controller;
    }
}
