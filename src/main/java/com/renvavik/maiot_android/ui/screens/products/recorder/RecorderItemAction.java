/*
 * Binds a BaseRecorderViewModel and one DeviceFileItem so that a later UI event hands that item to
 * handleItem.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecorderItemAction implements Function0 {
    public final int kind;
    public final BaseRecorderViewModel viewModel;
    public final DeviceFileItem item;

    public RecorderItemAction(BaseRecorderViewModel viewModel, DeviceFileItem item, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Both branches call handleItem with the same item, so the kind value does not change what
        // happens.
        switch (this.kind) {
            case 0:
                this.viewModel.handleItem(this.item);
                return Unit.INSTANCE;
            default:
                this.viewModel.handleItem(this.item);
                return Unit.INSTANCE;
        }
    }
}
