/*
 * Wraps a per-class log backend and uses a console SimpleLogger when the factory returns e_2.
 * Calls go through log, which drops a trailing Throwable unless the backend's b() is true, strips
 * CR and LF from the format and picks a backend method by level ordinal. The public helpers check
 * the matching enabled flag before calling log.
 */
package app.logging;

import com.google.android.gms.internal.mlkit_vision_barcode.je;

import java.util.Arrays;
import java.util.regex.Pattern;

import com.aliyun.tea.logging.LogLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.slf4j.helpers.NOPLogger;

public final class ClassLogger {
    public static final Pattern newlinePattern;
    public final Logger delegate;


    public ClassLogger(Class cls) {
        String name = cls.getName();
        Logger backend = LoggerFactory.getLogger(name);
        // Fall back to the console logger when no real backend is bound
        this.delegate = backend instanceof NOPLogger ? new SimpleLogger(name) : backend;
    }

    /**
     * Returns text untouched when je.a(text) is true; otherwise every CR and LF is dropped, so
     * "a\r\nb" becomes "ab".
     */
    public static String sanitize(String text) {
        if (je.a(text)) {
            return text;
        }
        return newlinePattern.matcher(text).replaceAll("");
    }

    public final void logCastEvent(Object... objects) {
        if (this.delegate.isInfoEnabled()) {
            this.log(LogLevel.INFORMATIONAL, false, "[{}] There are some cast events happening. expect: {}, but: {}, value: {}.", objects);
        }
    }

    public final void log(LogLevel level, boolean skipThrowableMessage, String format, Object... args) {
        // Only the last argument counts, so args (5, ex) carry a throwable and args (ex, 5) do
        // not.
        boolean hasThrowable = args.length != 0 && args[args.length - 1] instanceof Throwable;
        String throwableMessage = "";
        if (hasThrowable) {
            if (!skipThrowableMessage) {
                Object last = args[args.length - 1];
                if (last instanceof Throwable) {
                    throwableMessage = ((Throwable) last).getMessage();
                }
            }
            // The throwable is only passed on when debug output is enabled
            if (!this.delegate.isDebugEnabled()) {
                args = Arrays.copyOf(args, args.length - 1);
            }
        }
        // Only the format is cleaned; the arguments may still contain line breaks.
        format = sanitize(format);
        switch (level.ordinal()) {
            case 0:
                this.delegate.debug(format, args);
                return;
            case 1:
                this.delegate.info(format, args);
                return;
            case 2:
                // Ordinals 2 and 3 add the throwable message on a new line unless
                // je.a(throwableMessage) is true. Ordinals above 3 fall to the default case and
                // log nothing.
                this.delegate.warn(!je.a(throwableMessage) ? format + System.lineSeparator() + throwableMessage : format, args);
                return;
            case 3:
                this.delegate.error(!je.a(throwableMessage) ? format + System.lineSeparator() + throwableMessage : format, args);
                return;
            default:
        }
    }

    public final void warnSanitized(String message) {
        Logger backend = this.delegate;
        if (backend.isWarnEnabled()) {
            backend.warn(ClassLogger.sanitize(message));
        }
    }

    /**
     * Unlike warnSanitized, this goes through log, so the message of a trailing Throwable is
     * appended to the format.
     */
    public final void warn(String format, Object... args) {
        if (this.delegate.isWarnEnabled()) {
            this.log(LogLevel.WARNING, false, format, args);
        }
    }

    static {
        newlinePattern = Pattern.compile("[\r\n]");
    }

}
