/*
 * Binds a RecordingEntity to a one-argument callback, giving a no-argument action for a recording
 * card.
 */
package com.renvavik.maiot_android.ui.components.cards;

import app.entity.RecordingEntity;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CardItemAction implements Function0 {
    public final int kind;
    public final RecordingEntity file;
    public final Function1 fileName;

    public CardItemAction(Function1 fileName, RecordingEntity file, int kind) {
        this.kind = kind;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so any kind value behaves alike; fileName's own return
        // value is ignored.
        switch (this.kind) {
            case 0:
                this.fileName.invoke(this.file);
                break;
            default:
                this.fileName.invoke(this.file);
                break;
        }
        return p_2.a;
    }
}
