/*
 * Merges streamed recognition results into the transcript. Partial text replaces only the preview,
 * while final text is stored by sentence index and the whole list is joined again.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.renvavik.maiot_android.utils.AppLogger

import kotlinx.coroutines.flow.update

suspend fun BleTestViewModel.SentenceUpdateJob(isFinal: Boolean, sentenceIndex: Int, text: String) {

    if (!isFinal) {
        stateFlow.update {
            it.copy(
                transcribePartialText = text,
            )
        }
        return
    }
    // 1. 确保列表里有这个位置，不足时补空字符串
    while (sentences.size <= sentenceIndex) {
        sentences.add("")
    }

    // 2. 直接更新对应位置，不用动其他的
    sentences[sentenceIndex] = text

    // 3. 过滤空项后直接拼接
    val validSentences = sentences.filter { it.isNotEmpty() }

    val separator = ""

    val finalText = validSentences.joinToString(separator)

    stateFlow.update {
        it.copy(
            transcribeText = finalText,
            transcribePartialText = ""
        )
    }

    AppLogger.debug("BleTestViewModel", "Reviewed sentence index=$sentenceIndex")
}
