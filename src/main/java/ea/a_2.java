package ea;

import logging.ErrorLogger;

/** Logs a failure as prefix + detail under the caller's tag. */
public final class a_2 {
    private a_2() {
    }

    public static void m(String prefix, String detail, String tag, Throwable error) {
        ErrorLogger.INSTANCE.logError(prefix, detail, tag, error);
    }

    /** R8 outline: appends an int and a suffix, then returns the text. */
    public static String d(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
