/* Hands NavHost's (scope, entry, composer, changed) call to NavDestinationContent's composable invoke, which the compiler emits without the generic Function4 bridge. */
package app.composition;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;

import app.navigation.NavDestinationContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

final class DestinationContentBridge implements Function4<Object, Object, Object, Object, Object> {
    private final NavDestinationContent content;

    DestinationContentBridge(NavDestinationContent content) {
        this.content = content;
    }

    @Override
    public Object invoke(Object scope, Object entry, Object composer, Object changed) {
        content.invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, (Integer) changed);
        return Unit.INSTANCE;
    }
}
