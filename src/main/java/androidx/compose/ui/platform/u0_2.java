/*
 * An R8 outline class (no library counterpart): code sequences R8 pulled out of the app into
 * shared statics. i is a replace group around stringResource; l, m and y are string building.
 */
package androidx.compose.ui.platform;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

public final class u0_2 {
    private u0_2() {
    }

    /** startReplaceGroup(key); stringResource(resId); end of the group (isNode is false at every call). */
    public static String i(Composer group, int key, int resId, Composer composer, boolean isNode) {
        group.startReplaceGroup(key);
        String text = StringResources_androidKt.stringResource(resId, composer, 0);
        if (isNode) {
            group.endNode();
        } else {
            group.endReplaceGroup();
        }
        return text;
    }

    public static String l(String first, String second, String third) {
        return first + second + third;
    }

    public static String m(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static void y(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /** Logs prefix + value under the JieLi logger's tag and method. */
    public static void x(String prefix, boolean value, String tag, String method) {
        com.jieli.bluetooth.utils.JL_Log.d(tag, method, prefix + value);
    }
}
