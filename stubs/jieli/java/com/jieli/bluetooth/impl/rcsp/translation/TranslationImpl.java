/* Stand-in for the JieLi RCSP SDK's translation mode: it takes the device's record states (RecordStateDispatcher kind 0) and hands them to its listener. */
package com.jieli.bluetooth.impl.rcsp.translation;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.record.RecordState;
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback;

public class TranslationImpl {
    private final OnRecordStateCallback listener;

    public TranslationImpl(OnRecordStateCallback listener) { this.listener = listener; }

    public void handleRecordState(BluetoothDevice device, RecordState state) {
        if (listener != null) listener.onStateChange(device, state);
    }
}
