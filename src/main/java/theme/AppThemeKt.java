// AppThemeKt.AppTheme in compiled form (content, composer, changed) for callers that pass the composer; hands on to Theme.kt's AppTheme.
package theme;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class AppThemeKt {
    private AppThemeKt() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void AppTheme(boolean darkTheme, Function2<? super Composer, ? super Integer, ?> content, Composer composer, int changed) {
        ThemeKt.AppTheme(darkTheme, (Function2) content, composer, changed);
    }
}
