package errorhandling

/** What a failed account deletion leads to: an expired login logs out, anything else is shown. */
enum class DeletionErrorAction { LOG_OUT, SHOW_MESSAGE }
