package app.model

/** One card as a sync lists it: its id, its machine and its native page ("category/page"). */
data class SyncedCard(val cardId: String, val machineCode: String, val page: String)
