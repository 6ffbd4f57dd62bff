/*
 * The composables of PermissionDialogs.kt in the compiled form their callers use (…, composer,
 * changed). PermissionDialog is the app-wide dialog host MainActivity's content shows under the
 * navigation host: AppUpdateDialogHost, the file's one dialog that takes no arguments.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.runtime.Composer;

public final class PermissionDialogs {
    private PermissionDialogs() {
    }

    public static void PermissionDialog(Composer composer, int changed) {
        PermissionDialogsKt.AppUpdateDialogHost(composer, changed);
    }
}
