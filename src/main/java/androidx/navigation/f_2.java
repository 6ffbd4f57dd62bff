/* navigation statics under their obfuscated name: h = NavOptionsBuilderKt.navOptions, g = NamedNavArgumentKt.navArgument. */
package androidx.navigation;

import kotlin.jvm.functions.Function1;

public final class f_2 {
    private f_2() {
    }

    /**
     * The raw Function1 is passed on unchecked, so the lambda must take a NavOptionsBuilder
     * receiver.
     */
    @SuppressWarnings("unchecked")
    public static NavOptions h(Function1 optionsBuilder) {
        return NavOptionsBuilderKt.navOptions(optionsBuilder);
    }

    /**
     * Likewise the lambda must take a NavArgumentBuilder; name becomes the argument's key.
     */
    @SuppressWarnings("unchecked")
    public static NamedNavArgument g(String name, Function1 argumentBuilder) {
        return NamedNavArgumentKt.navArgument(name, argumentBuilder);
    }
}
