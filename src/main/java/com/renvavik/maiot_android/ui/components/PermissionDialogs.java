/*
 * The composables of PermissionDialogs.kt in the compiled form their callers use (…, composer,
 * changed). PermissionDialog is the app-wide dialog host MainActivity's content shows under the
 * navigation host: AppUpdateDialogHost, the file's one dialog that takes no arguments.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvavik.maiot_android.data.manager.DenyReason;
import com.renvavik.maiot_android.utils.BluetoothOperation;

import kotlin.jvm.functions.Function0;

public final class PermissionDialogs {
    private PermissionDialogs() {
    }

    public static void PermissionDialog(Composer composer, int changed) {
        PermissionDialogsKt.AppUpdateDialogHost(composer, changed);
    }

    public static void ConfirmDialog(boolean visible, String title, String message, String cancelLabel, String confirmLabel,
            Function0 onCancel, Function0 onConfirm, boolean dismissOnClickOutside, Composer composer, int changed, int defaults) {
        PermissionDialogsKt.ConfirmDialog(visible, title, message, cancelLabel, confirmLabel, onCancel, onConfirm, dismissOnClickOutside,
                composer, changed, defaults);
    }

    public static void ConfigExtractingProgress(int batchIndex, int batchCount, Composer composer, int changed) {
        PermissionDialogsKt.ConfigExtractingProgress(batchIndex, batchCount, composer, changed);
    }

    public static void UpgradeLimitDialog(boolean visible, DenyReason reason, LimitType limitType, int current, int limit,
            Function0 onUpgrade, Function0 onDismiss, Composer composer, int changed) {
        PermissionDialogsKt.UpgradeLimitDialog(visible, reason, limitType, current, limit, onUpgrade, onDismiss, composer, changed);
    }

    /** The plain labels of ComponentContent's confirm button and text button (ButtonContentLambda's confirm and cancel). */
    public static final ComposableLambda buttonContent = ComposableLambdaKt.composableLambdaInstance(-1_406_100_001, false, new ButtonContentLambda(0));
    public static final ComposableLambda textButtonContent = ComposableLambdaKt.composableLambdaInstance(-1_406_100_002, false, new ButtonContentLambda(25));

    public static void ConfigSuccessDialog(Function0 onDismiss, Composer composer, int changed) {
        PermissionDialogsKt.ConfigSuccessDialog(onDismiss, composer, changed);
    }

    /** A Bluetooth gate step's trace line (the prerequisite chain's log). */
    public static void logPermissionTrace(String logTag, String message) {
        PermissionDialogsKt.logBluetoothInfo(logTag, message);
    }

    public static void logPermissionInfo(String logTag, String message) {
        PermissionDialogsKt.logPermissionInfo(logTag, message);
    }

    /** Ends a Bluetooth prerequisite request: logs the reason, drops the pending action, runs the denied handler. */
    public static void denyWithAlternativeOrRetry(BluetoothOperation operation, String logTag, MutableState pendingAction, MutableState onDenied, String reason) {
        PermissionDialogsKt.denyBluetoothPrerequisite(operation, logTag, pendingAction, onDenied, reason);
    }

    public static void BluetoothPermissionDialog(Composer composer, int changed) {
        PermissionDialogsKt.BluetoothPermissionDialog(composer, changed);
    }
}
