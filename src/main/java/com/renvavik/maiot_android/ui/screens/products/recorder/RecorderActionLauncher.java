/*
 * Hands a stop-scan action to host.task instead of calling the view model directly. Action 0
 * wraps RecorderActionCallback with code 1 and any other action uses code 2. Both codes make that
 * callback call stopScan, so the effect is the same either way.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.components.TaskHolder;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel;

import kotlin.jvm.functions.Function0;

public final class RecorderActionLauncher implements Function0 {
    public final int action;
    public final TaskHolder host;

    public final RecorderBluetoothViewModel viewModel2;

    public RecorderActionLauncher(TaskHolder host, RecorderBluetoothViewModel viewModel, int action) {
        this.action = action;
        this.host = host;
        this.viewModel2 = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                RecorderActionCallback option1 = new RecorderActionCallback(viewModel2, 1);
                // task receives the callback object, not the result of running it. Whether and
                // when stopScan happens is decided by task. A fresh callback is built on every
                // invoke.
                this.host.task.invoke(option1);
                return d8.p_2.a;
            default:
                RecorderActionCallback option2 = new RecorderActionCallback(viewModel2, 2);
                this.host.task.invoke(option2);
                return d8.p_2.a;
        }
    }
}
