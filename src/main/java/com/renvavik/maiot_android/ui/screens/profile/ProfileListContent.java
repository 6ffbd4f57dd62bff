/*
 * Stores the thirteen arguments of a file-list composable and, when invoked with a Composer,
 * passes them in the same order to FileListContent or to showFileList. The variant field picks
 * which one, so a single class serves both functions.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileListContent implements Function2 {
    /**
     * 0 selects FileListContent, and every other value selects showFileList.
     */
    public final int variant;
    /**
     * files and selectedFiles are held by reference, so changes made to those lists later show up
     * when the call is replayed.
     */
    public final List files;
    public final List selectedFiles;
    public final boolean loading;
    public final boolean connected;
    public final int progress;
    public final String currentPath;
    public final String statusText;
    /**
     * The five callbacks are passed on unchanged, and this class never calls them itself.
     */
    public final Function1 onFileClick;
    public final Function0 onBack;
    public final Function0 onRefresh;
    public final Function1 onDownload;
    public final Function1 onDelete;
    public final androidx.compose.ui.Modifier modifier;

    public ProfileListContent(List files, List selectedFiles, boolean loading, boolean connected, int progress, String currentPath, String statusText, Function1 onFileClick, Function0 onBack, Function0 onRefresh, Function1 onDownload, Function1 onDelete, androidx.compose.ui.Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.files = files;
        this.selectedFiles = selectedFiles;
        this.loading = loading;
        this.connected = connected;
        this.progress = progress;
        this.currentPath = currentPath;
        this.statusText = statusText;
        this.onFileClick = onFileClick;
        this.onBack = onBack;
        this.onRefresh = onRefresh;
        this.onDownload = onDownload;
        this.onDelete = onDelete;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.variant) {
            case 0:
                // Both branches pass d0_2.x(1) as the flags, whatever the second invoke argument
                // holds.
                BleTestScreenKt.FileListContent(this.files, this.selectedFiles, this.loading, this.connected, this.progress, this.currentPath, this.statusText, this.onFileClick, this.onBack, this.onRefresh, this.onDownload, this.onDelete, this.modifier, composer, androidx.compose.runtime.d0_2.x(1));
                break;
            default:
                BleTestScreenKt.showFileList(this.files, this.selectedFiles, this.loading, this.connected, this.progress, this.currentPath, this.statusText, this.onFileClick, this.onBack, this.onRefresh, this.onDownload, this.onDelete, this.modifier, composer, androidx.compose.runtime.d0_2.x(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
