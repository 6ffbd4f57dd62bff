/*
 * Receives recorder callbacks and routes each one to MgSpeechManager according to the kind fixed
 * when the handler is built. Kind 0 carries an error string, kind 1 carries a live recognition
 * event, and any other kind carries a reviewed sentence. The payload is cast without a check, so a
 * payload of the wrong type for the kind makes the cast throw. Live and final events are posted to
 * mainHandler, so publish runs on that handler's thread.
 */
package com.renvavik.maiot_android.speech

import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.ReviewedSentence
import com.renvavik.maiot_android.security.guardrail.SpeechRecognitionEvent
import com.renvavik.maiot_android.utils.AppLogger

class SpeechEventHandler(
    private val manager: MgSpeechManager,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(payload: Any?) {
        when (kind) {
            0 -> {
                val error = payload as String
                AppLogger.errorWithCause("MgSpeechManager", "Recorder error: $error", null)
                // When stateHolder is null, the error is only logged.
                manager.stateHolder?.invoke(error)
            }
            // Live UI update path.
            1 -> {
                val event = payload as SpeechRecognitionEvent
                manager.mainHandler.post { manager.publish(event, false) }
            }
            else -> {
                val rev = payload as ReviewedSentence
                // Sentences in state ordinal 1 are not published; ordinal 5 is handed to the guardrail coordinator.
                when (rev.state.ordinal) {
                    1 -> {}
                    5 -> GuardrailCoordinator.handleBlockedSentence()
                    else -> {
                        // This rebuilds the reviewed sentence as an event marked final, using
                        // displayText as the text.
                        val ev = SpeechRecognitionEvent(
                            rev.sessionId,
                            rev.index,
                            rev.revision,
                            rev.displayText,
                            true,
                            rev.isRegenerating,
                            rev.startTime,
                            rev.endTime,
                            rev.duration
                        )
                        // Final-update path.
                        manager.mainHandler.post { manager.publish(ev, true) }
                    }
                }
            }
        }
    }
}
