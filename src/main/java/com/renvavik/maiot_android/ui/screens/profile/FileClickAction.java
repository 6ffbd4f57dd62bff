/*
 * Routes a click on one FileStruct. Entries whose isFile returns true go to onFileClick, all
 * others go to onDirectoryClick, and Unit is returned either way.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import com.jieli.filebrowse.bean.FileStruct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FileClickAction implements Function0 {
    /**
     * Both variant branches run the same code, so this value does not change which callback fires.
     */
    public final int variant;
    public final FileStruct file;
    public final Function1 onFileClick;
    public final Function1 onDirectoryClick;

    public FileClickAction(FileStruct file, Function1 onFileClick, Function1 onDirectoryClick, int variant) {
        this.variant = variant;
        this.file = file;
        this.onFileClick = onFileClick;
        this.onDirectoryClick = onDirectoryClick;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                FileStruct fileStruct = this.file;
                // isFile is asked on every click rather than cached, so the choice follows the
                // entry's state at click time.
                if (fileStruct.isFile()) {
                    this.onFileClick.invoke(fileStruct);
                    break;
                } else {
                    this.onDirectoryClick.invoke(fileStruct);
                    break;
                }
            }
            default: {
                FileStruct fileStruct = this.file;
                if (fileStruct.isFile()) {
                    this.onFileClick.invoke(fileStruct);
                    break;
                } else {
                    this.onDirectoryClick.invoke(fileStruct);
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
