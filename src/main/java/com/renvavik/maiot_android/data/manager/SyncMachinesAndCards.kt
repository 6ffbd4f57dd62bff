/*
 * Writes synced machines and then device cards for a phone number, checking login state before,
 * between and after the writes, and returns both written counts.
 */
package com.renvavik.maiot_android.data.manager

import org.json.JSONArray

internal suspend fun AccountSyncManager.syncMachinesAndCards(
    expectedAccount: String?,
    expectedToken: String?,
    machinesArray: JSONArray?,
    cardsArray: JSONArray?,
    phoneNumber: String
): Pair<Int, Int> {
    verifyLoginState(expectedAccount, expectedToken)
    // 1. 统一写入机器信息
    val machineDataCount = upsertMachines(machinesArray, prune = true)
    // A written count that differs from the array length aborts the sync with an exception.
    if (machineDataCount != machinesArray!!.length()) {
        throw IllegalStateException("机器信息写入失败，请重试同步")
    }
    verifyLoginState(expectedAccount, expectedToken)
    val count = upsertCards(cardsArray, phoneNumber, prune = true)
    if (count != cardsArray!!.length()) {
        throw IllegalStateException("设备卡片写入失败，请重试同步")
    }
    verifyLoginState(expectedAccount, expectedToken)
    return machineDataCount to count
}
