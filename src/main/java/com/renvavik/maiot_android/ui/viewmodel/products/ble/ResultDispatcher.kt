/*
 * Routes each transcription callback to one of several ViewModels. The object is itself a
 * seven-argument function, so it can be handed over directly as a result callback. The selector is
 * fixed at construction and decides both which owner type is expected and which update function
 * runs. Each call only launches a coroutine in the owner's viewModelScope and returns at once, so
 * updates run later and are dropped once that ViewModel is cleared.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderSentenceUpdateJob
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderSentenceUpdateJob
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SentenceUpdateTask
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel

import kotlin.jvm.functions.Function7

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 转写结果回调，按 selector 分发到对应的 ViewModel
 */
class ResultDispatcher(
    val owner: AndroidViewModel,
    val selector: Int,
) : (String, Boolean, Boolean, Int, Double, Double, Boolean) -> Unit {
    /**
     * owner is cast according to selector, so a mismatched pair throws ClassCastException on the
     * first callback, not at construction.
     */
    override operator fun invoke(
        text: String,
        isFinal: Boolean,
        speakerId: Boolean,
        sentenceIndex: Int,
        limitMB: Double,
        remainingMB: Double,
        isStarting: Boolean,
    ) {
        when (selector) {
            // Selectors 0, 1 and 3 forward only isFinal, sentenceIndex and text; the other
            // arguments are ignored there.
            0 -> {
                val vm = owner as BleTestViewModel
                // Dispatchers.Main runs every update on the main thread, so SentenceUpdateJob's
                // plain sentences list is only touched from one thread.
                vm.viewModelScope.launch(Dispatchers.Main) {
                    vm.SentenceUpdateJob(isFinal, sentenceIndex, text)
                }
            }
            1 -> {
                val vm = owner as BleDeviceViewModel
                vm.viewModelScope.launch(Dispatchers.Main) {
                    vm.sentenceUpdateLambda(isFinal, sentenceIndex, text)
                }
            }
            2 -> {
                val vm = owner as RecorderViewModel
                // Selector 2 also passes limitMB, remainingMB and isStarting.
                vm.viewModelScope.launch(Dispatchers.Main) {
                    vm.RecorderSentenceUpdateJob(
                        isFinal, sentenceIndex, text, limitMB, remainingMB, isStarting,
                    )
                }
            }
            3 -> {
                val vm = owner as BleRecorderViewModel
                vm.viewModelScope.launch(Dispatchers.Main) {
                    vm.BleRecorderSentenceUpdateJob(
                        isFinal, sentenceIndex, text,
                    )
                }
            }
            else -> {
                val vm = owner as SmartRecorderViewModel
                // No dispatcher is given here, so viewModelScope's default one is used; this is
                // the only branch that passes speakerId.
                vm.viewModelScope.launch {
                    vm.SentenceUpdateTask(text, isFinal, speakerId, sentenceIndex, limitMB, remainingMB, isStarting)
                }
            }
        }
    }
}
