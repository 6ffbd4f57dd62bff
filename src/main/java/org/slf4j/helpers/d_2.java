/*
 * slf4j's MarkerIgnoringBase under the name the first commit's SimpleLogger extends, with the
 * short member names it overrides: g/b/e/a/c are isTrace/isDebug/isInfo/isWarn/isErrorEnabled,
 * f/j debug, k/m info, l/d warn, h error, n getName. The copy keeps no trace output, so trace
 * messages are dropped.
 */
package org.slf4j.helpers;

/**
 * Subclasses implement only the lettered hooks; MarkerIgnoringBase sends each Marker overload to
 * the matching plain overload below, which calls those hooks.
 */
public abstract class d_2 extends MarkerIgnoringBase {
    public abstract boolean g();
    public abstract boolean b();
    public abstract boolean e();
    public abstract boolean a();
    public abstract boolean c();
    /**
     * f takes a finished debug message; j takes a format plus arguments and receives every other
     * debug overload.
     */
    public abstract void f(String message);
    public abstract void j(String message, Object... args);
    public abstract void k(String message);
    public abstract void m(String message, Object... args);
    public abstract void l(String message);
    public abstract void d(String message, Object... args);
    /**
     * Error has no plain-message hook, so error(msg) reaches h with an empty argument array.
     */
    public abstract void h(String message, Object... args);
    public abstract String n();

    /**
     * The logger name comes from n on each call, not from a stored field.
     */
    @Override public String getName() { return n(); }
    @Override public boolean isTraceEnabled() { return g(); }
    @Override public boolean isDebugEnabled() { return b(); }
    @Override public boolean isInfoEnabled() { return e(); }
    @Override public boolean isWarnEnabled() { return a(); }
    @Override public boolean isErrorEnabled() { return c(); }

    /**
     * Each trace body ignores its arguments and does not consult g, so isTraceEnabled reports only
     * what the subclass returns.
     */
    @Override public void trace(String msg) { }
    @Override public void trace(String format, Object arg) { }
    @Override public void trace(String format, Object arg1, Object arg2) { }
    @Override public void trace(String format, Object... args) { }
    @Override public void trace(String msg, Throwable t) { }

    @Override public void debug(String msg) { f(msg); }
    @Override public void debug(String format, Object arg) { j(format, arg); }
    /**
     * Two arguments reach j as a two-element array; the array overload below passes the caller's
     * array through as j's varargs array itself, not wrapped in another.
     */
    @Override public void debug(String format, Object arg1, Object arg2) { j(format, arg1, arg2); }
    @Override public void debug(String format, Object... args) { j(format, args); }
    /**
     * The Throwable travels as an ordinary argument: j sees msg as the format and a one-element
     * array holding t; info, warn and error do the same.
     */
    @Override public void debug(String msg, Throwable t) { j(msg, t); }

    @Override public void info(String msg) { k(msg); }
    @Override public void info(String format, Object arg) { m(format, arg); }
    @Override public void info(String format, Object arg1, Object arg2) { m(format, arg1, arg2); }
    @Override public void info(String format, Object... args) { m(format, args); }
    @Override public void info(String msg, Throwable t) { m(msg, t); }

    /**
     * l handles only warn(msg); every other warn overload goes to d.
     */
    @Override public void warn(String msg) { l(msg); }
    @Override public void warn(String format, Object arg) { d(format, arg); }
    @Override public void warn(String format, Object arg1, Object arg2) { d(format, arg1, arg2); }
    @Override public void warn(String format, Object... args) { d(format, args); }
    @Override public void warn(String msg, Throwable t) { d(msg, t); }

    @Override public void error(String msg) { h(msg); }
    @Override public void error(String format, Object arg) { h(format, arg); }
    @Override public void error(String format, Object arg1, Object arg2) { h(format, arg1, arg2); }
    @Override public void error(String format, Object... args) { h(format, args); }
    @Override public void error(String msg, Throwable t) { h(msg, t); }
}
