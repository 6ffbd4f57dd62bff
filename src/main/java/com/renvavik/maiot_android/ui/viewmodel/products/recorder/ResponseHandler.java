/*
 * Adapts RecorderViewModel reply handlers to a one-argument function, and kind chooses the
 * handler. Kind 0 forwards a settings reply, kind 1 forwards a record-status reply, and any other
 * value stores an Integer battery value in the UI state. Every branch returns UnitValue.INSTANCE.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

import lang.UnitValue;

public final class ResponseHandler implements Function1 {
    public final int kind;
    public final RecorderViewModel owner;

    public ResponseHandler(RecorderViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object input) {
        switch(this.kind) {
            case 0: {
                RecorderViewModel viewModel = this.owner;
                byte[] data = (byte[]) input;

                // Replies under 5 bytes are only logged with their size, which prints null when
                // data is null. handleSettingsFetch only ever sees arrays of at least 5 bytes.
                if (data != null && data.length >= 5) {
                    viewModel.handleSettingsFetch(data);
                } else {
                    viewModel.appendLog("⚠️ 0x05 回包为空或过短 (size=" + String.valueOf(data != null ? data.length : null) + ")");
                }

                return UnitValue.INSTANCE;
            }
            case 1: {
                RecorderViewModel viewModel = this.owner;
                byte[] data = (byte[]) input;

                // Any non-null array, even an empty one, goes to handleRecordStatus.
                if (data != null) {
                    viewModel.handleRecordStatus(data);
                } else {
                    viewModel.appendLog("⚠️ 0x0A 电量格查询无响应");
                }

                return UnitValue.INSTANCE;
            }
            default: {
                BaseRecorderViewModel viewModel = this.owner;
                // The input is unboxed to int, so it must be a non-null Integer.
                int battery = (Integer) input;
                MutableStateFlow state = viewModel.mutableState;
                Object value;
                // The copy carries the battery value and is retried until compareAndSet succeeds
                // against an unchanged state.
                while (!state.compareAndSet(value = state.getValue(),
                        RecorderViewModel.withBatteryLevel((RecorderUiState) value, battery))) {}
                return UnitValue.INSTANCE;
            }
        }
    }
}
