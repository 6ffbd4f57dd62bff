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
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.e0_2;
import kotlinx.coroutines.flow.i_2;
import kotlinx.coroutines.flow.y_2;
import kotlinx.coroutines.flow.z_2;

public final class HomeViewModel extends ViewModel {
    public final String tag;
    public final z_2 deviceList;
    public final z_2 deviceStatus;
    public final MutableStateFlow _loadingState;
    public final z_2 loadingState;
    public final MutableStateFlow _retryState;
    public final z_2 retryState;
    public final MutableStateFlow _selectedDeviceNumber;
    public final z_2 selectedDeviceNumber;
    public final MutableStateFlow _isListEmpty;
    public final z_2 isListEmpty;
    public final e0_2 _events;
    public final y_2 events;
    public String filter;

    public HomeViewModel() {
        this.tag = "HomeViewModel";
        this.deviceList = DeviceManager.cards;
        this.deviceStatus = DeviceManager.loading;
        this._loadingState = i_2.c(Boolean.FALSE);
        this.loadingState = new z_2(this._loadingState);
        this._retryState = i_2.c(0);
        this.retryState = new z_2(this._retryState);
        this._selectedDeviceNumber = i_2.c(null);
        this.selectedDeviceNumber = new z_2(this._selectedDeviceNumber);
        // The empty flag is computed once, from the device list's value at construction time, and
        // starts in step with that list.
        this._isListEmpty = i_2.c(((List) this.deviceList.a.getValue()).isEmpty());
        this.isListEmpty = new z_2(this._isListEmpty);
        this._events = i_2.b(7, null);
        this.events = new y_2(this._events);
        this.filter = "";
        // Start the initial data coroutine in the view model's scope
        a0_2.m(r0_2.h(this), null, null, new SyncDataLambda(this, null), 3);
    }
}
