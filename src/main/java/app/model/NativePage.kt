package app.model

/** A card's native page names per platform, e.g. "recorder/smartRecorder". */
data class NativePage(val android: String, val ios: String)
