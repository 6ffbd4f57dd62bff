package app.model

/** Whether a newly bound machine's cards have reached the local store after a sync. */
enum class SyncStatus { SYNCING, SYNCED, FAILED, UNAVAILABLE }
