/*
 * Two helpers Key shares (R8 outlines): keysOf makes the Compose Key of each of five native key
 * codes, as Key's static block does for the constants it no longer keeps, and concat joins a text
 * and a number.
 */
package util;

import com.google.android.gms.internal.mlkit_common.kf;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void keysOf(int a, int b, int c, int d, int e) {
        kf.a(a);
        kf.a(b);
        kf.a(c);
        kf.a(d);
        kf.a(e);
    }

    public static String concat(String text, long value) {
        return text + value;
    }
}
