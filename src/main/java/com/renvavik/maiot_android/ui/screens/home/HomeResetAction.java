/*
 * Wraps one of two home-screen actions as a no-argument function chosen by kind. Kind 0 hands null
 * to the view model's selectedDevice through j. Every other kind starts a RefreshLambda tied to
 * the same HomeViewModel. Both paths return Unit.
 */
package com.renvavik.maiot_android.ui.screens.home;

import androidx.lifecycle.r0_2;

import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel;
import com.renvavik.maiot_android.ui.viewmodel.home.RefreshLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.a0_2;

public final class HomeResetAction implements Function0 {
    public final int kind;
    public final HomeViewModel viewModel;

    public HomeResetAction(HomeViewModel homeViewModel, int kind) {
        this.kind = kind;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 is special, so kind 1 and kind 7 both take the refresh branch.
        switch (this.kind) {
            case 0:
                this.viewModel.selectedDevice.setValue(null);
                return Unit.INSTANCE;
            default:
                // Launches the refresh in the view model's scope
                HomeViewModel viewModel = this.viewModel;
                a0_2.m(r0_2.h(viewModel), null, null, new RefreshLambda(viewModel, null), 3);
                return Unit.INSTANCE;
        }
    }
}
