/*
 * CameraX's Logger under its obfuscated name: a(tag, message) = Logger.d, c(tag, message, t) = Logger.e, e(tag, message) = Logger.w.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import androidx.camera.core.Logger;

public final class ee {
    private ee() {
    }

    public static void a(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void c(String tag, String message, Throwable t) {
        Logger.e(tag, message, t);
    }

    public static void e(String tag, String message) {
        Logger.w(tag, message);
    }
}
