/*
 * Kotlin's AutoCloseable.closeFinally (the body of a compiled use { }) under the name the open
 * delegate calls it by: closes the resource, adding a close failure to cause as suppressed when
 * cause is not null. Java, because the stdlib function is @PublishedApi internal.
 */
package com.google.android.gms.internal.mlkit_common;

public final class df {
    private df() {
    }

    public static void a(AutoCloseable closeable, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause);
    }
}
