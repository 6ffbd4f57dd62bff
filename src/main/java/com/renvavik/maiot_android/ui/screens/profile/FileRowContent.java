/*
 * Replays a file-row composable for one FileStruct. Variant 0 calls FileEntry and any other value
 * calls FileEntryCard, each with the stored click callback and flags from d0_2.x(1).
 */
package com.renvavik.maiot_android.ui.screens.profile;

import androidx.compose.runtime.Composer;

import com.jieli.filebrowse.bean.FileStruct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileRowContent implements Function2 {
    public final int variant;
    public final FileStruct file;
    /**
     * The row gets this callback unchanged and decides when to call it.
     */
    public final Function0 onClick;

    public FileRowContent(FileStruct file, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.file = file;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.variant) {
            case 0:
                BleTestScreenKt.FileEntry(this.file, this.onClick, composer, androidx.compose.runtime.d0_2.x(1));
                break;
            default:
                BleTestScreenKt.FileEntryCard(this.file, this.onClick, composer, androidx.compose.runtime.d0_2.x(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
