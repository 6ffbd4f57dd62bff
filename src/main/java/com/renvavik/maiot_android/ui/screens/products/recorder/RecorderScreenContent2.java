/*
 * A composable lambda that holds all the inputs of RecorderScreenKt.FileBrowserList and makes that
 * same call when invoked, so the list can be recomposed from the captured values alone. The inputs
 * are items, options, selection, a value map, a query, banner and dialog flags, and a set of event
 * handlers. Two changed-flag words are passed: the first is always derived from 1, and the second
 * from changedFlags as captured at construction.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderScreenContent2 implements Function2 {
    public final List items;
    public final List options;
    public final boolean showDialog;
    public final boolean busy;
    public final String title;
    public final int selectedIndex;
    public final Set selectedIds;
    public final Map values;
    public final String query;
    public final boolean showBanner;
    public final boolean enabled;
    public final String message;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final Function1 onDelete;
    public final Function0 onDismiss;
    public final Function1 onItemClick;
    public final Function1 onPick;
    public final Function0 onRetry;
    public final Function0 onConfirm;
    public final int changedFlags;

    /**
     * Arguments are stored in the order FileBrowserList takes them, so adding a parameter there
     * means adding it to this constructor, the field list and the call in invoke.
     */
    public RecorderScreenContent2(List list, List options, boolean z, boolean busy, String title, int i, Set set, Map map, String query, boolean z2, boolean z3, String message, Function1 function1, Function1 function12, Function1 function13, Function0 function0, Function1 function14, Function1 function15, Function0 function02, Function0 function03, int i2, int i3) {
        this.items = list;
        this.options = options;
        this.showDialog = z;
        this.busy = busy;
        this.title = title;
        this.selectedIndex = i;
        this.selectedIds = set;
        this.values = map;
        this.query = query;
        this.showBanner = z2;
        this.enabled = z3;
        this.message = message;
        this.onSelect = function1;
        this.onChange = function12;
        this.onDelete = function13;
        this.onDismiss = function0;
        this.onItemClick = function14;
        this.onPick = function15;
        this.onRetry = function02;
        this.onConfirm = function03;
        this.changedFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = this.changedFlags;
        // d0_2.x is applied separately to the constant 1 and to the stored flags, matching the two
        // int parameters at the end of FileBrowserList.
        int iUpdateChangedFlags = androidx.compose.runtime.d0_2.x(1);
        int iUpdateChangedFlags2 = androidx.compose.runtime.d0_2.x(i);
        RecorderScreenKt.FileBrowserList(this.items, this.options, this.showDialog, this.busy, this.title, this.selectedIndex, this.selectedIds, this.values, this.query, this.showBanner, this.enabled, this.message, this.onSelect, this.onChange, this.onDelete, this.onDismiss, this.onItemClick, this.onPick, this.onRetry, this.onConfirm, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
