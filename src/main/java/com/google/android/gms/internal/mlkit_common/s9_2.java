/*
 * CameraX's Threads under its obfuscated name: a() = checkMainThread.
 */
package com.google.android.gms.internal.mlkit_common;

import androidx.camera.core.impl.utils.Threads;

public final class s9_2 {
    private s9_2() {
    }

    public static void a() {
        Threads.checkMainThread();
    }
}
