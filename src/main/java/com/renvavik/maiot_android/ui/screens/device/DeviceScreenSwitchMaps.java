/*
 * Static lookup tables that map enum ordinals to small case numbers, built once when the class
 * initializes. Each table is sized from values().length and filled at fixed ordinal positions.
 * Each assignment sits in its own try, so a NoSuchFieldError from the enum constant reference is
 * swallowed and the remaining entries still fill; ordinals not listed stay 0.
 */
package com.renvavik.maiot_android.ui.screens.device;

import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus;

public abstract class DeviceScreenSwitchMaps {
    public static final int[] $SwitchMap$com$renvavik$maiot_android$ui$viewmodel$device$AddStatus;
    public static final int[] $SwitchMap$app$model$SyncStatus;

    static {
        // Indexes up to 13 are written, so AddStatus needs at least 14 constants; otherwise
        // initialization fails with ArrayIndexOutOfBoundsException, which the catches do not
        // cover.
        int[] addStatusMap = new int[AddStatus.values().length];
        try {
            addStatusMap[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AddStatus status = AddStatus.IDLE;
            addStatusMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AddStatus status = AddStatus.IDLE;
            addStatusMap[8] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AddStatus status = AddStatus.IDLE;
            addStatusMap[10] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AddStatus status = AddStatus.IDLE;
            addStatusMap[12] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            AddStatus status = AddStatus.IDLE;
            addStatusMap[13] = 6;
        } catch (NoSuchFieldError e) {}
        // Indexes 0 to 3 are written, so app.model.SyncStatus needs at least four constants.
        int[] syncMap = new int[app.model.SyncStatus.values().length];
        try {
            syncMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            app.model.SyncStatus state = app.model.SyncStatus.SYNCING;
            syncMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            app.model.SyncStatus state = app.model.SyncStatus.SYNCING;
            syncMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            app.model.SyncStatus state = app.model.SyncStatus.SYNCING;
            syncMap[1] = 4;
        } catch (NoSuchFieldError e) {}
        // The public field receives the AddStatus table; for example, ordinal 2 maps to 1 and ordinal
        // 13 maps to 6.
        $SwitchMap$com$renvavik$maiot_android$ui$viewmodel$device$AddStatus = addStatusMap;
        $SwitchMap$app$model$SyncStatus = syncMap;
    }
}
