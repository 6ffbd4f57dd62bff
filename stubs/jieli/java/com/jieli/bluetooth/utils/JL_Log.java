/* Stand-in for the JieLi RCSP SDK's logger: tag, method, message to Android's log. */
package com.jieli.bluetooth.utils;

import android.util.Log;

public final class JL_Log {
    private JL_Log() {}

    public static void d(String tag, String method, String msg) { Log.d(tag, method + ": " + msg); }

    public static void i(String tag, String method, String msg) { Log.i(tag, method + ": " + msg); }

    public static void w(String tag, String method, String msg) { Log.w(tag, method + ": " + msg); }
}
