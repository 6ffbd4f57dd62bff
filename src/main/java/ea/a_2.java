package ea;

import logging.ErrorLogger;

/** Logs a failure as prefix + detail under the caller's tag. */
public final class a_2 {
    private a_2() {
    }

    public static void m(String prefix, String detail, String tag, Throwable error) {
        ErrorLogger.INSTANCE.logError(prefix, detail, tag, error);
    }

    /** Ends a toString: appends the int value and the closing suffix. */
    public static String d(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
