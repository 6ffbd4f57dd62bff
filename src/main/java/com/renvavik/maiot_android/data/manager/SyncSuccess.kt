package com.renvavik.maiot_android.data.manager

import app.model.SyncedCard

/**
 * A finished account sync: whether the server config changed, how many machines and cards were
 * stored, and, on the strict path, the codes the server listed for the account.
 */
data class SyncSuccess(
    val configUpdated: Boolean = false,
    val machineCount: Int = 0,
    val cardCount: Int = 0,
    val machineCodes: Set<String> = emptySet(),
    val cardMachineCodes: Set<String> = emptySet(),
    val syncedCards: Set<SyncedCard> = emptySet(),
) : SyncOutcome()
