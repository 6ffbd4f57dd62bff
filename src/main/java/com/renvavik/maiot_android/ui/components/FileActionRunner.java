/*
 * Clears a directory through AppContextHolder.clearDirectory, using the context and file captured
 * at construction. Both kinds do exactly the same thing, so kind has no effect on behavior.
 */
package com.renvavik.maiot_android.ui.components;

import android.content.Context;

import com.renvavik.maiot_android.data.manager.AppContextHolder;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class FileActionRunner implements Function0 {
    public final int kind;
    public final Context context;
    public final File file;

    /**
     * The file is passed on unchanged. Whether it must exist or be a directory is decided by
     * clearDirectory.
     */
    public FileActionRunner(Context context, File file, int i) {
        this.kind = i;
        this.context = context;
        this.file = file;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context appContext = AppContextHolder.INSTANCE.getContext();
                AppContextHolder.clearDirectory(this.context, this.file);
                return d8.p_2.a;
            default:
                Context appContext2 = AppContextHolder.INSTANCE.getContext();
                AppContextHolder.clearDirectory(this.context, this.file);
                return d8.p_2.a;
        }
    }
}
