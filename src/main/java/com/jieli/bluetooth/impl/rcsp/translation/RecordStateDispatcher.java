/*
 * Forwards record-state callbacks from a Bluetooth device to one of three owners, chosen by a
 * fixed kind given at construction: a TranslationImpl, an MgspViewModel or a RecorderViewModel.
 * Each call to onStateChange casts the stored target according to that kind and acts on the state
 * code, where 0 ends a recording, 1 starts one and 2 carries a voice data block. The SDK's own
 * TranslationImpl (kind 0) is not in the SDK stand-in, so its branch is left out of this copy. The view-model
 * branches change UI state with compare-and-set retry loops, so a concurrent writer's update is
 * never overwritten.
 */
package com.jieli.bluetooth.impl.rcsp.translation;

import android.bluetooth.BluetoothDevice;

import androidx.compose.foundation.text.selection.x0;

import com.jieli.bluetooth.bean.record.RecordState;
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel;

import java.util.UUID;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RecordStateDispatcher implements OnRecordStateCallback {
    // Selects which owner the record state is forwarded to.
    public final int kind;
    /**
     * Cast in onStateChange to the type the kind selects, so a target of the wrong type throws
     * ClassCastException on the first callback.
     */
    public final Object target;

    public RecordStateDispatcher(int i, Object o) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onStateChange(BluetoothDevice bluetoothDevice, RecordState recordState) {
        int i = this.kind;
        int length = 0;
        Object obj = this.target;
        // Kind 0 goes to TranslationImpl, kind 1 to MgspViewModel, and every other value falls to
        // the RecorderViewModel branch.
        switch (i) {
            case 1:
                MgspViewModel mgspViewModel = (MgspViewModel) obj;
                MutableStateFlow<UiState2> mutableStateFlow = mgspViewModel.mutableUiState;
                x0 x0Var = mgspViewModel.selectionState;
                UUID uuid = MgspViewModel.serviceUuid;
                int state = recordState.getState();
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            // Null or empty voice blocks are dropped without touching the state or
                            // the log.
                            byte[] voiceDataBlock = recordState.getVoiceDataBlock();
                            if (voiceDataBlock != null && voiceDataBlock.length != 0) {
                                short[] f = x0Var.f(voiceDataBlock);
                                if (f != null) {
                                    // If f returns null, the logged sample count stays 0.
                                    length = f.length;
                                }
                                UiState2 value;
                                // Re-reads the state and retries until no other writer changed it
                                // in between, so each frame adds exactly one to downloadedBytes,
                                // which this branch uses as a frame count.
                                do {
                                    value = mutableStateFlow.getValue();
                                } while (!mutableStateFlow.compareAndSet(value, UiState2.copy(value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, 0L, value.downloadedBytes + 1L, null, null, false, null, null, false, null, null, null, false, 33538047)));
                                // Logs only every 20th frame; for example a count going from 19 to
                                // 20 logs, and 21 through 39 do not.
                                if (mutableStateFlow.getValue().downloadedBytes % 20 == 0L) {
                                    mgspViewModel.appendLog("🎵 收到 OPUS 帧并解码: " + length + " 采样点");
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // State 1 reads the record parameters; a null getRecordParam() would throw
                    // here.
                    mgspViewModel.appendLog("🎤 设备开始录音 (参数: " + recordState.getRecordParam().getSampleRate() + "Hz, OPUS)");
                    x0Var.j();
                    return;
                }
                mgspViewModel.appendLog("⏹️ 录音结束 (Reason: " + recordState.getReason() + ")");
                UiState2 value2;
                // Same retry loop as for frames, rebuilding the state through copy with a
                // different mask when recording ends.
                do {
                    value2 = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value2, UiState2.copy(value2, false, 0, false, null, null, null, null, false, false, null, null, false, 0, 0L, 0L, null, null, false, null, null, false, null, null, null, false, 33423359)));
                x0Var.k();
                return;
            default:
                RecorderViewModel recorderViewModel = (RecorderViewModel) obj;
                boolean z = RecorderViewModel.globalFlag;
                int state2 = recordState.getState();
                if (state2 != 0) {
                    // State 1 calls mutex.j() only while no task is running and the recorder is
                    // not stopped, and is ignored otherwise.
                    if (state2 == 1 && recorderViewModel.currentTask == null && !recorderViewModel.mStopped) {
                        recorderViewModel.mutex.j();
                        return;
                    }
                    return;
                }
                // On end with a running task or a stopped recorder, finishRecording(false) takes
                // over and the state update below is skipped.
                if (recorderViewModel.currentTask != null || recorderViewModel.mStopped) {
                    recorderViewModel.finishRecording(false);
                    return;
                }
                MutableStateFlow<RecorderUiState> mutableStateFlow2 = recorderViewModel.mutableState;
                RecorderUiState value3;
                // Updates the recorder state with the same compare-and-set retry loop before
                // mutex.k() is called.
                do {
                    value3 = mutableStateFlow2.getValue();
                } while (!mutableStateFlow2.compareAndSet(value3, RecorderViewModel.withTranscribing(value3, false)));
                recorderViewModel.mutex.k();
                return;
        }
    }
}
