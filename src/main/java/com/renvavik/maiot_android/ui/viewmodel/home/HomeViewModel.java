/*
 * Holds the home screen's observable state. The device list and status are taken directly from
 * DeviceManager. Loading flag, retry counter, selected device number and list-empty flag are
 * private MutableStateFlows, each wrapped in a public field. Events go through _events, which is
 * exposed as events. Construction launches SyncDataLambda in the view model's scope.
 */
package com.renvavik.maiot_android.ui.viewmodel.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r0_2;

import com.renvavik.maiot_android.data.manager.DeviceManager;

import java.util.List;

import kotlinx.coroutines.a0_2;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.i_2;

import com.renvavik.maiot_android.ui.components.dialogs.DialogState;

public final class HomeViewModel extends ViewModel {
    public final String tag;
    public final StateFlow<List<app.model.DisplayCard>> deviceList;
    public final StateFlow<Boolean> deviceStatus;
    public final MutableStateFlow<Boolean> loading;
    public final StateFlow<Boolean> loadingState;
    public final MutableStateFlow<Integer> retryCount;
    public final StateFlow<Integer> retryState;
    public final MutableStateFlow<DialogState> selectedDevice;
    public final StateFlow<DialogState> selectedDeviceNumber;
    public final MutableStateFlow<Boolean> _isListEmpty;
    public final StateFlow<Boolean> isListEmpty;
    public final MutableSharedFlow<HomeEvent> eventChannel;
    public final SharedFlow<HomeEvent> eventFlow;
    public String currentFilter;

    public HomeViewModel() {
        this.tag = "HomeViewModel";
        this.deviceList = DeviceManager.INSTANCE.getCards();
        this.deviceStatus = DeviceManager.INSTANCE.getLoading();
        this.loading = i_2.c(Boolean.FALSE);
        this.loadingState = FlowKt.asStateFlow(this.loading);
        this.retryCount = i_2.c(0);
        this.retryState = FlowKt.asStateFlow(this.retryCount);
        this.selectedDevice = i_2.c(null);
        this.selectedDeviceNumber = FlowKt.asStateFlow(this.selectedDevice);
        // The empty flag is computed once, from the device list's value at construction time, and
        // starts in step with that list.
        this._isListEmpty = i_2.c(((List) this.deviceList.getValue()).isEmpty());
        this.isListEmpty = FlowKt.asStateFlow(this._isListEmpty);
        this.eventChannel = i_2.b(7, null);
        this.eventFlow = FlowKt.asSharedFlow(this.eventChannel);
        this.currentFilter = "";
        // Start the initial data coroutine in the view model's scope
        a0_2.m(r0_2.h(this), null, null, new SyncDataLambda(this, null), 3);
    }
}
