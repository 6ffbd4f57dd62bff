package app.model

/** One card of an account sync: its id, machine code and Android native page. */
data class SyncedCard(val cardId: String, val machineCode: String, val page: String)
