/*
 * Runs one account data sync. It reads the local config version and, unless a full sync is forced,
 * the last card update time. It then requests complete machine data from the server and stores the
 * config, machines, cards, update info and model configs in turn, ending by stamping the cache
 * time. AccountSyncManager.verifyLoginState is called with the expected account and token between
 * nearly every step, so each later stage runs only after that check. The caller gets SyncSuccess
 * with counts and code sets, or ErrorResult with a message; cancellation is rethrown rather than
 * reported as a result.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.m9
import com.google.android.gms.internal.mlkit_common.ub
import com.google.android.gms.internal.mlkit_vision_barcode.a2_2
import com.google.android.gms.internal.mlkit_vision_barcode.d2_2
import com.renvavik.maiot_android.data.remote.CompleteMachineDataRequest
import com.renvavik.maiot_android.utils.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A non-null expectedAccount turns on the stricter path: null response data becomes an error, the
 * data goes through ub.b, and machines and cards are written inside m9.b.
 */
internal class AccountSyncCoroutine(
    private val phoneNumber: String,
    private val forceFullSync: Boolean,
    private val expectedAccount: String?,
    private val expectedToken: String?
) {
    suspend fun execute(): SyncOutcome =
        try {
            AppLogger.info(
                "AccountSyncManager",
                "开始同步数据: phone=$phoneNumber, forceFullSync=$forceFullSync"
            )

            val localVersion = withContext(Dispatchers.IO) { ConfigVersionFetcher.fetch() }
            // A forced full sync sends 0 as lastUpdateTime, so a stored cards time is ignored and
            // never read.
            val lastUpdateTime = if (forceFullSync) 0L else withContext(Dispatchers.IO) { CardsUpdatedAtLoader.load() }
            AppLogger.debug(
                "AccountSyncManager",
                "本地版本: configVersion=$localVersion, lastUpdateTime=$lastUpdateTime"
            )

            AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)

            val response = withContext(Dispatchers.IO) {
                CompleteMachineDataRequest(localVersion, expectedToken, lastUpdateTime)()
            }

            // The check runs again after the request because the network wait may have outlasted
            // the login it started under.
            AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)

            if (!response.success) {
                AppLogger.error("AccountSyncManager", "服务器请求失败: ${response.message}")
                return ErrorResult(response.message)
            }

            val data = response.data
            if (data == null) {
                AppLogger.warn("AccountSyncManager", "服务器返回数据为空")
                // Missing data counts as success only when no account is expected; otherwise it is
                // reported as incomplete machine sync data.
                return if (expectedAccount != null) {
                    ErrorResult("机器同步数据不完整")
                } else {
                    SyncSuccess()
                }
            }

            // When validatedSync is null, machines and cards are taken straight from the JSON
            // arrays in data, and every code set in the result is empty.
            val validatedSync = if (expectedAccount != null) {
                ub.b(data)
            } else {
                null
            }

            AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)

            var configUpdated = false
            val config = data.optJSONObject("config")
            if (config != null) {
                // The version comes from response.versions if present, else from the "versions"
                // object in data, else 0; for example, with neither present, the config is saved
                // with version 0.
                val versions = response.versions ?: data.optJSONObject("versions")
                val version = versions?.optInt("server_config_version", 0) ?: 0
                withContext(Dispatchers.IO) { SaveConfigTask(config, version)() }
                AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)
                AppLogger.debug("AccountSyncManager", "配置已更新, version=$version")
                configUpdated = true
            }

            val machines = validatedSync?.machines ?: data.optJSONArray("machines")
            val cards = validatedSync?.cards ?: data.optJSONArray("cards")
            val (machineCount, cardCount) = if (validatedSync != null) {
                // The login check runs inside the m9.b block before both writes; the pair holds
                // the machine count first, then the card count.
                m9.b(AccountSyncManager.database) {
                    AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)
                    AccountSyncManager.syncMachines(machines) to
                        AccountSyncManager.syncCards(cards, phoneNumber)
                }
            } else {
                AccountSyncManager.syncMachines(machines) to
                    AccountSyncManager.syncCards(cards, phoneNumber)
            }

            AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)

            val update = data.optJSONObject("update")
            AppLogger.debug("AccountSyncManager", "update 节点: ${update?.toString() ?: "null"}")
            // d2_2.a is called even when update is null, and its result is always saved.
            val updateInfo = d2_2.a(update)
            AppLogger.debug("AccountSyncManager", "解析后 updateInfo: $updateInfo")
            AppContextHolder.saveUpdateInfo(updateInfo)
            AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)

            val models = data.optJSONObject("models")
            if (models != null) {
                val modelConfigs = a2_2.a(models)
                ModelManager.updateModelConfigs(modelConfigs)
                AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)
                AppLogger.debug("AccountSyncManager", "模型配置已更新: ${modelConfigs.keys}")
            }

            // The cache timestamp is written only after every earlier store step has finished
            // without throwing.
            withContext(Dispatchers.IO) { CacheTimestampTask()() }
            AccountSyncManager.verifyLoginState(expectedAccount, expectedToken)

            AppLogger.info(
                "AccountSyncManager",
                "数据同步完成: configUpdated=$configUpdated, machines=$machineCount, cards=$cardCount"
            )

            SyncSuccess(
                configUpdated = configUpdated,
                machineCount = machineCount,
                cardCount = cardCount,
                machineCodes = validatedSync?.machineCodes ?: emptySet(),
                cardMachineCodes = validatedSync?.cardMachineCodes ?: emptySet(),
                syncedCards = validatedSync?.syncedCards ?: emptySet()
            )
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation propagating, instead of letting the generic Exception
            // handler below turn it into a "同步失败" result.
            throw e
        } catch (e: Exception) {
            AppLogger.error("AccountSyncManager", "同步数据异常: ${e.message}")
            // Any other exception becomes an ErrorResult carrying its message, so callers get a
            // value rather than a thrown exception.
            ErrorResult("同步失败: ${e.message}")
        }
}
