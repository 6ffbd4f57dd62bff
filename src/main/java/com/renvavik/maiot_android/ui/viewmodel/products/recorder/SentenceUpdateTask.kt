/*
 * Applies one transcript event to the view model's shared segment list and UI state, then rebuilds
 * the paragraph text from all segments and emits TranscriptChanged. A replacement rewrites an
 * existing segment. A final sentence is appended and clears the partial text. Anything else only
 * sets partialText, so partial text never enters the formatted log. Glued sentences trim trailing
 * punctuation from the segment before them.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.flow.update

// LOGIC CONTRACT: Updates UI state with the latest transcript sentence (final or partial), re-formats the full log text and emits a change event.
internal class SentenceUpdateTask(private val viewModel: SmartRecorderViewModel, private val text: String, private val isFinal: Boolean, private val isReplacement: Boolean, private val sentenceIndex: Int, private val startTime: Double, private val endTime: Double, private val glued: Boolean) {

    suspend fun run() {
        val stateFlow = viewModel.uiState
        val segments = viewModel.transcriptSegments
        if (isReplacement) {
            // Matches on the segment's own index field, not its list position; an unknown
            // sentenceIndex leaves the list unchanged.
            val index = segments.indexOfFirst { it.index == sentenceIndex }
            if (index >= 0) {
                segments.set(index, segments.get(index).copy(editedText = text, startTime = startTime, endTime = endTime, glued = glued))
                if (glued && index > 0) {
                    viewModel.trimTrailingPunctuation(index - 1)
                }
            }
        } else if (isFinal) {
            if (glued && !segments.isEmpty()) {
                viewModel.trimTrailingPunctuation(segments.size - 1)
            }
            segments.add(SentenceItem(sentenceIndex, text, null, startTime, endTime, glued))
            stateFlow.update { it.copy(partialText = "") }
        } else {
            if (glued && !segments.isEmpty()) {
                viewModel.trimTrailingPunctuation(segments.size - 1)
            }
            stateFlow.update { it.copy(partialText = text) }
        }

        // Formats a copy of the list taken after the edits above, and emits only once logText
        // holds the new text.
        val formatted = buildFormattedLog(segments.toList())
        stateFlow.update { it.copy(logText = formatted) }
        viewModel.transcriptEvents.emit(TranscriptChanged)
    }

    // Joins the sentences into paragraphs, breaking long runs at a punctuation mark in their latter part.
    private fun buildFormattedLog(sentences: List<SentenceItem>): String {
        val sb = StringBuilder()
        var buffer = StringBuilder()
        sentences.forEachIndexed { index, sentence ->
            val text = sentence.editedText ?: sentence.text
            val next = sentences.getOrNull(index + 1)
            buffer.append(text)
            val totalLen = buffer.length
            // The last sentence never triggers a break; it stays in the buffer and is appended
            // after the loop.
            if (next == null) return@forEachIndexed
            val glued = next.glued
            // Breaks at 200 characters, or at 100 when the next sentence is not glued; e.g. a
            // 150-character buffer followed by a glued sentence keeps growing.
            if (totalLen >= 200 || (totalLen >= 100 && !glued)) {
                val paragraph = buffer.toString()
                // A split index below 40% of the paragraph is rejected; e.g. 250 characters gives
                // windowStart 100.
                val windowStart = (paragraph.length * 0.4).toInt()
                var splitAt = paragraph.lastIndexOfAny(charArrayOf())
                if (splitAt < windowStart) {
                    splitAt = paragraph.lastIndexOfAny(charArrayOf())
                    if (splitAt < windowStart) {
                        splitAt = -1
                    }
                }
                if (splitAt > 0) {
                    sb.append(paragraph.substring(0, splitAt + 1))
                    sb.append("\n\n")
                    buffer = StringBuilder(paragraph.substring(splitAt + 1))
                } else if (!glued) {
                    sb.append(paragraph)
                    sb.append("\n\n")
                    buffer = StringBuilder()
                }
            }
        }
        if (buffer.length > 0) {
            sb.append(buffer)
        }
        return sb.toString()
    }
}
