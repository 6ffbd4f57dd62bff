/*
 * Replays RecorderScreenKt.SettingsDialog with a stored flag, item list, map, content lambda and
 * click callback, adding the composer given to invoke.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecorderPanelContent implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final List items;
    public final Map map;
    public final Function2 content;
    public final Function0 onClick;

    /**
     * kind is kept but changedFlags is not. Every call sends the fixed d0_2.x(24577) whatever was
     * passed here.
     */
    public RecorderPanelContent(boolean enabled, List items, Map map, Function2 content, Function0 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.items = items;
        this.map = map;
        this.content = content;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both branches make the same SettingsDialog call with the same arguments, so kind does
        // not affect the output.
        switch (this.kind) {
            case 0:
                ((Integer) changed).getClass();
                RecorderScreenKt.SettingsDialog(this.enabled, this.items, this.map, this.content, this.onClick, (Composer) composer, d0_2.x(24577));
                return Unit.INSTANCE;
            default:
                ((Integer) changed).getClass();
                RecorderScreenKt.SettingsDialog(this.enabled, this.items, this.map, this.content, this.onClick, (Composer) composer, d0_2.x(24577));
                return Unit.INSTANCE;
        }
    }
}
