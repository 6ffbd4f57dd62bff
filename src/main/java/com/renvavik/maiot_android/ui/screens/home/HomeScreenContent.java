/*
 * Stores the arguments of one of two composables so it can be called again later with a composer.
 * The RecorderScreen arguments are kind 1, and the arguments for nc.a are kind 0. The two
 * constructors reuse the same Object-typed fields for values of different types. invoke picks the
 * target by kind and casts each field back to the type that its constructor stored.
 */
package com.renvavik.maiot_android.ui.screens.home;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;

import app.model.BindSource;

import com.google.android.gms.internal.mlkit_common.nc;
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreenKt;
import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContent implements Function2 {
    public final int kind;
    public final String title;
    /**
     * Holds a String for kind 1 and the onAction Function0 for kind 0, so invoke's casts only hold
     * if kind and constructor match.
     */
    public final Object label;
    /**
     * Holds the subtitle String for kind 1 and the onSelect Function1 for kind 0.
     */
    public final Object subtitle;
    public final boolean enabled;
    /**
     * Holds the hint String for kind 1 and the BindSource for kind 0.
     */
    public final Object hint;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final ViewModel viewModel;

    /**
     * Always sets kind 1, the RecorderScreen path. changedFlags is accepted but not kept, and
     * invoke passes d0_2.x(1) instead.
     */
    public HomeScreenContent(String title, String label, String subtitle, boolean enabled, String hint, Function0 onClick, Function0 onLongClick, SmartRecorderViewModel viewModel, int changedFlags) {
        this.kind = 1;
        this.title = title;
        this.label = label;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.hint = hint;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.viewModel = viewModel;
    }

    /**
     * Always sets kind 0. onSelect, bindSource and onAction go into subtitle, hint and label, and
     * invoke reads them back from those same fields.
     */
    public HomeScreenContent(Function0 onClick, Function0 onLongClick, Function1 onSelect, boolean enabled, String title, BindSource bindSource, Function0 onAction, HomeViewModel homeViewModel, int changedFlags) {
        this.kind = 0;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.subtitle = onSelect;
        this.enabled = enabled;
        this.title = title;
        this.hint = bindSource;
        this.label = onAction;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                ((Integer) changed).getClass();
                // The Integer cast on changed throws ClassCastException for any other type, and
                // its value is otherwise ignored. The composer is cast to n_2.
                nc.a(this.onClick, this.onLongClick, (Function1) this.subtitle, this.enabled, this.title, (BindSource) this.hint, (Function0) this.label, (HomeViewModel) this.viewModel, (Composer) composer, d0_2.x(3073));
                return Unit.INSTANCE;
            default:
                ((Integer) changed).getClass();
                RecorderScreenKt.RecorderScreen(this.title, (String) this.label, (String) this.subtitle, this.enabled, (String) this.hint, this.onClick, this.onLongClick, (SmartRecorderViewModel) this.viewModel, (Composer) composer, d0_2.x(1));
                return Unit.INSTANCE;
        }
    }
}
