/*
 * A no-argument callback that forwards to one BaseRecorderViewModel operation, selected by branch
 * at construction. Most branches are a single call such as startRecording, stopRecording,
 * clearAll, reset or one of the lifecycle-style handlers. Branch 6 updates the state flow and
 * resets ModelManager progress. Branch 12 does the same after appending a log line, then releases
 * the shared speech engine held by SpeechEngineProvider and starts a RestartEngineLambda task. All
 * branches return Unit.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.data.manager.ModelManager;
import com.renvavik.maiot_android.speech.MgSpeechManager;
import com.renvavik.maiot_android.speech.SpeechEngineProvider;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RestartEngineLambda;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.utils.AppLogger;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecorderActions implements Function0 {
    public final int branch;
    public final BaseRecorderViewModel viewModel;

    public RecorderActions(BaseRecorderViewModel baseRecorderViewModel, int i) {
        this.branch = i;
        this.viewModel = baseRecorderViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseRecorderViewModel baseRecorderViewModel = this.viewModel;
        // Several branch numbers lead to the same call: 2 and 3 to startRecording, 1 and 4 to
        // clearAll, 7 and 15 to onResumed, and 16 and 18 to reset. Any value above 18 runs
        // onTimeout.
        switch (this.branch) {
            case 0:
                baseRecorderViewModel.isBusy();
                break;
            case 1:
                baseRecorderViewModel.clearAll();
                break;
            case 2:
                baseRecorderViewModel.startRecording();
                break;
            case 3:
                baseRecorderViewModel.startRecording();
                break;
            case 4:
                baseRecorderViewModel.clearAll();
                break;
            case 5:
                baseRecorderViewModel.stopRecording();
                break;
            case 6:
                MutableStateFlow mutableStateFlow = ((BaseRecorderViewModel) baseRecorderViewModel).mutableState;
                Object value;
                // The read, copy and compareAndSet repeat until no other writer has changed the
                // state in between. The literal arguments and the mask passed to copy$default pick
                // which fields take new values, and every other field is carried over.
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, RecorderActionSupport.closeModelDownload((RecorderUiState) value)));
                // Progress is reset only after the new state is committed.
                ModelManager.resetProgress();
                break;
            case 7:
                ((BaseRecorderViewModel) baseRecorderViewModel).onResumed();
                break;
            case 8:
                ((BaseRecorderViewModel) baseRecorderViewModel).onRefresh();
                break;
            case 9:
                ((BaseRecorderViewModel) baseRecorderViewModel).onSaved();
                break;
            case 10:
                ((BaseRecorderViewModel) baseRecorderViewModel).onClear();
                break;
            case 11:
                ((BaseRecorderViewModel) baseRecorderViewModel).onRetry();
                break;
            case 12:
                // The log line is appended before any state change, so it is recorded even if a
                // later step throws.
                baseRecorderViewModel.appendLog("\u6a21\u578b\u4e0b\u8f7d\u5b8c\u6210\uff0c\u91cd\u65b0\u9884\u70ed\u5f15\u64ce...");
                MutableStateFlow mutableStateFlow2 = baseRecorderViewModel.mutableState;
                Object value2;
                do {
                    value2 = mutableStateFlow2.getValue();
                } while (!mutableStateFlow2.compareAndSet(value2, RecorderActionSupport.closeModelDownload((RecorderUiState) value2)));
                ModelManager.resetProgress();
                // Locking on SpeechEngineProvider.INSTANCE makes releasing the manager and
                // clearing manager, warmedMember, warmedLanguage and initializing a single step,
                // as long as other code that touches these fields takes the same lock.
                synchronized (SpeechEngineProvider.INSTANCE) {
                    AppLogger.warn("MgSpeechEngineProvider", "Releasing ALL global speech engine resources.");
                    MgSpeechManager obj = SpeechEngineProvider.manager;
                    // When no manager is present nothing is released, but the other fields are
                    // still cleared.
                    if (obj != null) {
                        obj.release();
                    }
                    SpeechEngineProvider.manager = null;
                    SpeechEngineProvider.warmedMember = null;
                    SpeechEngineProvider.warmedLanguage = null;
                    SpeechEngineProvider.initializing = false;
                }
                // The restart task is started only after the lock is released and the provider
                // fields are cleared, so it does not find the released manager still stored.
                RecorderActionSupport.restartEngine(baseRecorderViewModel);
                break;
            case 13:
                ((BaseRecorderViewModel) baseRecorderViewModel).onFinish();
                break;
            case 14:
                ((BaseRecorderViewModel) baseRecorderViewModel).onStop();
                break;
            case 15:
                baseRecorderViewModel.onResumed();
                break;
            case 16:
                baseRecorderViewModel.reset();
                break;
            case 17:
                baseRecorderViewModel.isActive();
                break;
            case 18:
                ((BaseRecorderViewModel) baseRecorderViewModel).reset();
                break;
            default:
                ((BaseRecorderViewModel) baseRecorderViewModel).onTimeout();
                break;
        }
        return Unit.INSTANCE;
    }
}
