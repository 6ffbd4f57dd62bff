/*
 * A console log backend that fixes its enabled levels once, from an environment variable or a
 * system property, then formats "{}" placeholder messages and prints them to System.out. Every
 * print method sends a fixed level label to writeLog, and none of them checks the enabled flags,
 * so callers such as ClassLogger test g(), b(), e(), a() or c() first. A trailing Throwable
 * argument is taken out of the arguments and printed as a stack trace after the message line.
 */
package app.logging;

import com.google.android.gms.internal.mlkit_vision_barcode.je;
import com.google.android.gms.internal.mlkit_vision_barcode.x2_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import com.aliyun.tea.logging.LogLevel;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.d_2;

public final class SimpleLogger extends d_2 {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private final String classPath;
    private final boolean isTraceEnabled;
    private final boolean isDebugEnabled;
    private final boolean isInfoEnabled;
    private final boolean isWarnEnabled;
    private final boolean isErrorEnabled;

    public SimpleLogger(String classPath) {
        try {
            // A loadable nested class named Outer$Inner becomes Outer.Inner. getCanonicalName
            // returns null for anonymous and local classes.
            classPath = Class.forName(classPath).getCanonicalName();
        } catch (ClassNotFoundException e) {
            // Keep the given name when the class cannot be loaded
        }

        this.classPath = classPath;
        // The environment value is used unless je.a is true for it, and then the system property
        // is read instead. If je.a is also true for the chosen value, "WARN" is used.
        String levelName = je.a(!je.a(System.getenv("ALIBABA_CLOUD_SDK_LOG_LEVEL")) ? System.getenv("ALIBABA_CLOUD_SDK_LOG_LEVEL") : System.getProperty("ALIBABA_CLOUD_SDK_LOG_LEVEL")) ? "WARN" : (!je.a(System.getenv("ALIBABA_CLOUD_SDK_LOG_LEVEL")) ? System.getenv("ALIBABA_CLOUD_SDK_LOG_LEVEL") : System.getProperty("ALIBABA_CLOUD_SDK_LOG_LEVEL"));
        LogLevel logLevel;
        if (levelName == null) {
            logLevel = LogLevel.NOT_SET;
        } else {
            // Lowercasing with Locale.ROOT makes "Warn" and "WARN" find the same entry, and an
            // unknown name makes construction fail.
            String key = levelName.toLowerCase(Locale.ROOT);
            logLevel = LogLevel.fromString(levelName);
        }
        int level = logLevel.getLogLevel();

        // A flag is on when its level's value is at least the configured value. Trace is the
        // exception: it needs VERBOSE to be strictly greater, so when the configured value equals
        // VERBOSE's, debug is on and trace is off.
        this.isTraceEnabled = LogLevel.VERBOSE.getLogLevel() > level;
        this.isDebugEnabled = LogLevel.VERBOSE.getLogLevel() >= level;
        this.isInfoEnabled = LogLevel.INFORMATIONAL.getLogLevel() >= level;
        this.isWarnEnabled = LogLevel.WARNING.getLogLevel() >= level;
        this.isErrorEnabled = LogLevel.ERROR.getLogLevel() >= level;
    }

    @Override
    public final boolean g() {
        return this.isTraceEnabled;
    }

    @Override
    public final boolean b() {
        return this.isDebugEnabled;
    }

    @Override
    public final boolean e() {
        return this.isInfoEnabled;
    }

    @Override
    public final boolean a() {
        return this.isWarnEnabled;
    }

    @Override
    public final boolean c() {
        return this.isErrorEnabled;
    }

    @Override
    public final void f(String message) {
        this.writeLog("DEBUG", message);
    }

    @Override
    public final void j(String message, Object... argArray) {
        this.writeLog("DEBUG", message, argArray);
    }

    @Override
    public final void k(String message) {
        this.writeLog("INFO", message);
    }

    @Override
    public final void m(String message, Object... argArray) {
        this.writeLog("INFO", message, argArray);
    }

    @Override
    public final void l(String message) {
        this.writeLog("WARN", message);
    }

    @Override
    public final void d(String message, Object... argArray) {
        this.writeLog("WARN", message, argArray);
    }

    @Override
    public final void h(String message, Object... argArray) {
        this.writeLog("ERROR", message, argArray);
    }

    @Override
    public final String n() {
        return this.classPath;
    }

    public final void writeLog(String level, String message, Object... argArray) {
        Throwable throwable = null;
        // Only the last argument is treated as the throwable, and it is removed, so args (1, ex)
        // are formatted as (1).
        if (argArray != null && argArray.length != 0) {
            Object lastEntry = argArray[argArray.length - 1];
            if (lastEntry instanceof Throwable) {
                throwable = (Throwable) lastEntry;
            }
        }

        if (throwable != null) {
            if (argArray != null && argArray.length != 0) {
                Object[] trimmedArgArray = new Object[argArray.length - 1];
                if (trimmedArgArray.length > 0) {
                    System.arraycopy(argArray, 0, trimmedArgArray, 0, trimmedArgArray.length);
                }

                argArray = trimmedArgArray;
            } else {
                throw new IllegalStateException("non-sensical empty or null argument array");
            }
        }

        FormattingTuple formatted;
        if (message == null) {
            formatted = new FormattingTuple(null, argArray, throwable);
        } else if (argArray != null) {
            formatted = null;
            StringBuilder sbuf = new StringBuilder(message.length() + 50);
            int l = 0;

            for (int i = 0; i < argArray.length; ++i) {
                // l marks how much of the message has been consumed, and each argument takes the
                // next "{}" after it, so "a {} b {}" with (1, 2) gives "a 1 b 2".
                int j = message.indexOf("{}", l);
                if (j == -1) {
                    // No more placeholders: the rest of the message is kept as is
                    if (l == 0) {
                        // With no placeholder at all the original message is reused, and extra
                        // arguments are ignored.
                        formatted = new FormattingTuple(message, argArray, throwable);
                    } else {
                        sbuf.append(message, l, message.length());
                        formatted = new FormattingTuple(sbuf.toString(), argArray, throwable);
                    }
                    break;
                }

                if (j != 0 && message.charAt(j - 1) == '\\') {
                    if (j >= 2 && message.charAt(j - 2) == '\\') {
                        // Escaped backslash: the placeholder is still substituted
                        sbuf.append(message, l, j - 1);
                        // Copying up to j-1 keeps one of the two backslashes, so "\\{}" with (7)
                        // gives "\7".
                        x2_2.a(sbuf, argArray[i], new HashMap<>());
                        l = j + 2;
                    } else {
                        // Escaped placeholder: emit it literally and reuse this argument
                        --i;
                        sbuf.append(message, l, j - 1);
                        sbuf.append('{');
                        l = j + 1;
                    }
                } else {
                    sbuf.append(message, l, j);
                    x2_2.a(sbuf, argArray[i], new HashMap<>());
                    l = j + 2;
                }
            }

            if (formatted == null) {
                // Placeholders left over when the arguments run out stay as written, so "{} and
                // {}" with (1) gives "1 and {}".
                sbuf.append(message, l, message.length());
                formatted = new FormattingTuple(sbuf.toString(), argArray, throwable);
            }
        } else {
            // A non-null message with a null argument array skips formatting.
            formatted = new FormattingTuple(message, null, null);
        }
        String formattedMessage = formatted.getMessage();
        Throwable throwableCandidate = formatted.getThrowable();

        Date date = new Date();
        String dateStr;
        synchronized (DATE_FORMAT) {
            dateStr = DATE_FORMAT.format(date);
        }
        String threadName = Thread.currentThread().getName();
        // Each record is one line: the date, the thread name in brackets, the level label in
        // brackets, the class path, a dash and the message.
        StringBuilder sb = new StringBuilder();
        sb.append(dateStr);
        sb.append(" [");
        sb.append(threadName);
        sb.append("] [");
        sb.append(level);
        sb.append("] ");
        sb.append(this.classPath);
        sb.append(" - ");
        sb.append(formattedMessage);
        sb.append(System.lineSeparator());
        if (throwableCandidate != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable primaryError = null;

            // The PrintWriter is closed in every case. If printing the trace throws, an error from
            // closing is attached to that first error as suppressed rather than replacing it.
            try {
                throwableCandidate.printStackTrace(pw);
                sb.append(sw.toString());
            } catch (Throwable error) {
                primaryError = error;
                throw error;
            } finally {
                if (primaryError != null) {
                    try {
                        pw.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    pw.close();
                }
            }
        }

        // The stack trace, if there is one, follows the message line in the same print.
        System.out.print(sb.toString());
    }
}
