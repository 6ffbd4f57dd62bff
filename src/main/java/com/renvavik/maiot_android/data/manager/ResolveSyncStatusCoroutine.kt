/*
 * Forces an account sync on the IO dispatcher, reloads the device cards, and decides whether the
 * given machine code's synced cards are present locally. The session is checked again with
 * verifyLoginUnchanged after each suspending step.
 */
package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MachineCodeType
import app.model.SyncStatus
import app.model.SyncedCard

/**
 * 同步设备卡片并解析当前型号的放养页状态。
 */
private suspend fun DeviceBindingManager.resolveSyncStatusCoroutine(
    account: AuthSession,
    code: String
): SyncStatus {
    verifyLoginUnchanged(account)
    val result = withContext(Dispatchers.IO) {
        DeviceManager.syncAccountCoroutine(
            accountInfo = account.account,
            forceRefresh = true,
            expectedAccount = account.account,
            token = account.token
        )
    }
    verifyLoginUnchanged(account)
    return when (result) {
        is SyncSuccess -> {
            DeviceManager.loadDeviceCards(account.account.orEmpty())
            verifyLoginUnchanged(account)
            // Membership checks below compare these triples with synced cards, so a missing
            // nativePage is mapped to an empty page.
            val currentCards = DeviceManager.machines.value.map {
                SyncedCard(it.cardId, it.machineCode, it.nativePage?.android ?: "")
            }.toSet()
            val machineCards = result.syncedCards.filter { it.machineCode == code }
            // Cards of this machine whose page is a known machine code type
            val pages = machineCards.filter { card ->
                MachineCodeType.values().any { it.code() == card.page }
            }
            // The machine must be among the synced codes and own at least one card, otherwise the
            // result is UNAVAILABLE. For example, typed pages with none stored locally give
            // FAILED, while no typed pages but some card stored locally gives UNAVAILABLE.
            if (result.machineCodes.contains(code) && machineCards.isNotEmpty()) {
                when {
                    pages.isNotEmpty() ->
                        if (pages.any { it in currentCards }) SyncStatus.SYNCED else SyncStatus.FAILED
                    machineCards.any { it in currentCards } -> SyncStatus.UNAVAILABLE
                    else -> SyncStatus.FAILED
                }
            } else SyncStatus.UNAVAILABLE
        }
        else -> SyncStatus.FAILED
    }
}

/** The sync-status check as a block for withTimeout. */
class ResolveSyncStatusCoroutine(
    private val manager: DeviceBindingManager,
    private val account: AuthSession,
    private val code: String
) : suspend (CoroutineScope) -> SyncStatus {
    override suspend fun invoke(scope: CoroutineScope): SyncStatus = manager.resolveSyncStatusCoroutine(account, code)
}
