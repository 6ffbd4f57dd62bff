/*
 * Merges transcription results into MgspViewModel state. A final result is stored by sentence
 * index and the full text is rebuilt from all stored sentences. A partial result only replaces the
 * in-progress text.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.update

internal fun MgspViewModel.sentenceUpdateLambda(isFinal: Boolean, sentenceIndex: Int, text: String) {
                if (isFinal) {
                    // Pads fileList with empty strings so the index exists. For example, index 3
                    // on a list of size 1 adds three blanks.
                    while (fileList.size <= sentenceIndex) fileList.add("")
                    fileList[sentenceIndex] = text
                    // Blank slots are skipped, so unfilled indices add nothing to the text.
                    val fullText = fileList.filter { it.isNotEmpty() }.joinToString(separator = "")
                    _uiState.update { it.copy(transcribeText = fullText, transcribePartialText = "") }
                    AppLogger.d("MgspViewModel", "Reviewed sentence index=$sentenceIndex")
                } else {
                    _uiState.update { it.copy(transcribePartialText = text) }
                }
}
