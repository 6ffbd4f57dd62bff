/*
 * Serves three different composables through one Function2, with kind fixed by whichever
 * constructor ran: 0 draws BluetoothComposables.DeviceList, 1 calls gc.a, and 2 shows
 * RecorderScreen. The Object-typed fields hold different runtime types for each kind. Each branch
 * therefore casts them back to what its own constructor stored, and a mismatch would throw
 * ClassCastException. The trailing changed arguments are not kept, and each branch passes its own
 * constant to d0_2.x.
 */
package com.renvavik.maiot_android.ui.components.bluetooth;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_common.gc;
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreenKt;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;

import d8.p_2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BluetoothDeviceCallback implements Function2 {
    /**
     * Set only by constructors: 0 by the List constructor, 1 by the modifier constructor, 2 by the
     * RecorderListener constructor.
     */
    public final int kind;
    /**
     * Holds a device List for kind 0, a Modifier modifier for kind 1, and a Function0 for kind 2.
     */
    public final Object deviceAddress;
    public final String deviceName;
    /**
     * A String for kinds 0 and 1, a Function0 for kind 2.
     */
    public final Object file;
    public final Function1 fileName;
    public final boolean isConnected;
    /**
     * A Function1 for kind 0, a Function0 for kind 1, and a RecorderListener for kind 2.
     */
    public final Object pulseFraction;

    public BluetoothDeviceCallback(List list, boolean isConnected, String deviceName, String file, Function1 fileName, Function1 pulseFraction, int changed) {
        this.kind = 0;
        this.deviceAddress = list;
        this.isConnected = isConnected;
        this.deviceName = deviceName;
        this.file = file;
        this.fileName = fileName;
        this.pulseFraction = pulseFraction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int changedFlags = d0_2.x(1);
                    BluetoothComposables.DeviceList((List) this.deviceAddress, this.isConnected, this.deviceName, (String) this.file, this.fileName, (Function1) this.pulseFraction, composer, changedFlags);
                    break;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int changedFlags = d0_2.x(1572865);
                    gc.INSTANCE.a(this.deviceName, this.fileName, (String) this.file, (Modifier) this.deviceAddress, this.isConnected, (Function0) this.pulseFraction, composer, changedFlags, 0);
                    break;
                }
            // Reached only when kind is 2, the only other value a constructor sets.
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int changedFlags = d0_2.x(49);
                    RecorderScreenKt.RecorderScreen(this.deviceName, this.isConnected, (Function0) this.deviceAddress, this.fileName, (Function0) this.file, (RecorderListener) this.pulseFraction, composer, changedFlags);
                    break;
                }
        }
        return p_2.a;
    }

    /**
     * Kind 1 constructor; the modifier is kept in deviceAddress.
     */
    public BluetoothDeviceCallback(String deviceName, Function1 fileName, String file, Modifier modifier, boolean isConnected, Function0 pulseFraction, int changed) {
        this.kind = 1;
        this.deviceName = deviceName;
        this.fileName = fileName;
        this.file = file;
        this.deviceAddress = modifier;
        this.isConnected = isConnected;
        this.pulseFraction = pulseFraction;
    }

    public BluetoothDeviceCallback(String deviceName, boolean isConnected, Function0 deviceAddress, Function1 fileName, Function0 file, RecorderListener recorderListener, int changed) {
        this.kind = 2;
        this.deviceName = deviceName;
        this.isConnected = isConnected;
        this.deviceAddress = deviceAddress;
        this.fileName = fileName;
        this.file = file;
        this.pulseFraction = recorderListener;
    }
}
