package app.model

/** Whether a just-added device's cards arrived with the account sync. */
enum class SyncStatus { SYNCING, SYNCED, UNAVAILABLE, FAILED }
