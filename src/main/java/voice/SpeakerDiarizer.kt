package voice

/** The name the transcription task imports for the speaker diarizer. */
internal typealias SpeakerDiarizer = app.speech.SpeakerDiarizer
