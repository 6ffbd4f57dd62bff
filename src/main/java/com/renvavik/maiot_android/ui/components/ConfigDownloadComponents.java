/*
 * The config download card's states (ComposeLambdaWrapper kind 0) in the compiled form: the
 * extracting and download progress, the success message and the error with its retry, which are
 * PermissionDialogs.kt's ConfigExtractingProgress, ConfigProgress, ConfigSuccessDialog and
 * MessageWithAction.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

public final class ConfigDownloadComponents {
    private ConfigDownloadComponents() {
    }

    public static void ExtractingContent(int current, int total, Composer composer, int changed) {
        PermissionDialogsKt.ConfigExtractingProgress(current, total, composer, changed);
    }

    public static void DownloadCompleteContent(Function0 onDismiss, Composer composer, int changed) {
        PermissionDialogsKt.ConfigSuccessDialog(onDismiss, composer, changed);
    }

    public static void DownloadErrorContent(String message, Function0 onRetry, Composer composer, int changed) {
        PermissionDialogsKt.MessageWithAction(message, onRetry, composer, changed);
    }

    public static void DownloadProgressContent(int percent, int current, int total, Composer composer, int changed) {
        PermissionDialogsKt.ConfigProgress(percent, current, total, composer, changed);
    }
}
