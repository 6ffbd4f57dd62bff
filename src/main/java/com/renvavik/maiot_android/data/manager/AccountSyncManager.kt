/*
 * Takes server JSON arrays of cards and machines, turns each usable entry into a Room entity,
 * upserts the batch and then deletes local rows whose key is absent from the array. Both upsert
 * methods follow the same order: parse entries, collect remote keys, insert, read back local rows
 * and prune. The prune flag only decides whether an empty array still runs the sync and whether a
 * failure is rethrown or turned into 0. verifyLoginState is a separate guard that throws when the
 * login identity or access token no longer matches a snapshot.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.utils.AppLogger
import app.entity.MachineEntity
import app.entity.ProductCardEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.coroutineContext

/**
 * 帐号数据同步管理器
 *
 * 将服务端返回的卡片（Cards）与机器（Machines）数据写入本地 Room 数据库，
 * 并删除本地已不在服务端列表中的多余数据。
 */
object AccountSyncManager {

    /**
     * Must be assigned before any upsert runs; otherwise reading it throws, which the upsert
     * methods catch like any other failure, returning 0 or rethrowing under prune.
     */
    lateinit var database: AppDatabase

    /**
     * 校验登录状态是否仍与发起同步前的快照一致。
     *
     * [expectedSub] 发起同步前快照的登录标识，为 null 时直接放行。
     * [expectedAccessToken] 发起同步前快照的 JWT access token，为 null 时只校验登录标识。
     * 登录标识不一致，或 token 与当前 token 不一致时抛出 IllegalStateException。
     */
    suspend fun verifyLoginState(expectedSub: String?, expectedAccessToken: String?) {
        // A null subject skips every check, including the cancellation check below.
        if (expectedSub == null) return
        // Throws CancellationException if the calling coroutine was cancelled, so no check runs
        // for an abandoned sync.
        coroutineContext.ensureActive()
        val actualSub = withContext(Dispatchers.IO) { JWTManager.getJWTSub() }
        // Passes only when the subject matches and the expected token is null or equal; a
        // differing subject, or a matching subject with a different token, reaches the throw.
        if (actualSub == expectedSub) {
            if (expectedAccessToken == null) return
            // 当前 access token 未缓存时从 SharedPreferences 读取
            if (wb_2.b == null) {
                wb_2.b = wb_2.a?.getString("jwt_access_token", null)
            }
            if (wb_2.b == expectedAccessToken) return
        }
        throw IllegalStateException("登录状态已变化，请重新同步")
    }

    /**
     * 从商品信息对象中提取 productPage URL。
     * productPage 为字符串时直接返回；为对象时取 android 字段，为空则取 common 字段。
     */
    fun extractProductPage(pi: JSONObject): String {
        // A missing key makes opt return null, giving "".
        val pp = pi.opt("productPage") ?: return ""
        // Example: {"productPage":{"android":"","common":"p"}} returns "p"; a number or array
        // value returns "".
        return when (pp) {
            is JSONObject -> pp.optString("android").ifEmpty { pp.optString("common") }
            is String -> pp
            else -> ""
        }
    }

    /**
     * 同步卡片数据，调用 upsertCards()（prune = false）。
     */
    suspend fun syncCards(cardsArray: JSONArray?, token: String?): Int = upsertCards(cardsArray, token, prune = false)

    /**
     * 同步机器数据，调用 upsertMachines()（prune = false）。
     */
    suspend fun syncMachines(machinesArray: JSONArray?): Int = upsertMachines(machinesArray, prune = false)

    // ======================== 批量方法 ========================

    /**
     * 批量插入/更新卡片（UPSERT），并删除该 token 下不在列表中的本地多余卡片。
     * prune 参数：
     * - true：空列表也会执行同步（清空本地卡片），失败时抛出异常
     * - false：空列表直接返回 0，失败时返回 0
     */
    suspend fun upsertCards(cardsArray: JSONArray?, token: String?, prune: Boolean): Int {
        // A null array always returns 0; an empty array returns 0 only without prune, so under
        // prune it goes on to delete every local card for this token.
        if (cardsArray == null || (cardsArray.length() == 0 && !prune)) return 0
        try {
            val remoteIds = mutableListOf<String>()
            val entities = mutableListOf<ProductCardEntity>()
            for (i in 0 until cardsArray.length()) {
                val card = cardsArray.optJSONObject(i) ?: continue
                var cardId = card.optString("card_id")

                // 提取 product_info 并获取关键字段
                val productInfo: String
                val productInfoObj = card.optJSONObject("product_info")
                var machineCode: String
                var bluetoothName: String
                var productPage: String
                if (productInfoObj != null) {
                    // The nested object is tried with camelCase first, while the card-level
                    // fallback below tries snake_case first.
                    machineCode = productInfoObj.optString("machineCode").ifEmpty { productInfoObj.optString("machine_code") }
                    bluetoothName = productInfoObj.optString("bluetooth_name")
                    productPage = extractProductPage(productInfoObj)
                    productInfo = productInfoObj.toString()
                } else {
                    // When product_info is not an object its string form is stored, or "{}" if
                    // missing or empty, and the three fields are left for the card-level
                    // fallbacks.
                    productInfo = card.optString("product_info").ifEmpty { "{}" }
                    machineCode = ""
                    bluetoothName = ""
                    productPage = ""
                }
                // Example: product_info without a code but card {"machine_code":"M1"} gives
                // machineCode "M1".
                if (machineCode.isEmpty()) machineCode = card.optString("machine_code").ifEmpty { card.optString("machineCode") }
                if (bluetoothName.isEmpty()) bluetoothName = card.optString("bluetooth_name")
                if (productPage.isEmpty()) productPage = extractProductPage(card)
                // 没有 card_id 时用 machine_code 兜底
                if (cardId.isEmpty() && machineCode.isNotEmpty()) cardId = machineCode

                // A skipped card never enters remoteIds, so a local card with the same id under
                // this token is deleted during pruning.
                if (cardId.isEmpty() || machineCode.isEmpty()) {
                    AppLogger.warn("AccountSyncManager", "跳过卡片: 缺少关键字段 cardId=$cardId, machineCode=$machineCode")
                    continue
                }

                // Duplicate ids are kept as separate entries, so the returned count counts each of
                // them.
                remoteIds.add(cardId)

                // 序列化权限信息
                val permissions = card.optJSONArray("permissions")
                // Null when the card has no permissions array, so nothing is stored for it.
                val permissionsJson = permissions?.toString()
                val productLanguage = card.optString("product_language", "zh")
                AppLogger.debug("AccountSyncManager", "=== 卡片权限解析 ===")
                AppLogger.debug("AccountSyncManager", "cardId=$cardId, machineCode=$machineCode")
                AppLogger.debug("AccountSyncManager", "permissions count=${permissions?.length() ?: 0}")
                // This loop only logs; a non-object entry logs null for every field.
                if (permissions != null && permissions.length() > 0) {
                    for (j in 0 until permissions.length()) {
                        val perm = permissions.optJSONObject(j)
                        AppLogger.debug("AccountSyncManager", "  权限[$j]: level=${perm?.optString("permission_level")}, language=${perm?.optString("language")}, isMain=${perm?.optBoolean("is_main")}, daysRemaining=${perm?.optInt("days_remaining")}, isExpired=${perm?.optBoolean("is_expired")}")
                    }
                }

                // 序列化 BLE 配置（包含 settings_schema）
                val bleConfigObj = card.optJSONObject("ble_config") ?: JSONObject()
                // optJSONObject hands back the card's own nested object, so the put also adds
                // settings_schema to the card itself.
                val settingsSchema = card.optJSONArray("settings_schema")
                if (settingsSchema != null) bleConfigObj.put("settings_schema", settingsSchema)
                // Null when there is neither ble_config content nor settings_schema, rather than
                // "{}".
                val bleConfig = bleConfigObj.takeIf { it.length() > 0 }?.toString()

                // 提取原生页面配置
                val nativePageJson = card.optJSONObject("nativePage")?.toString()
                // A card without category is stored as "recorder".
                val cardCategory = card.optString("category", "recorder")

                entities.add(
                    ProductCardEntity(
                        cardId = cardId,
                        machineCode = machineCode,
                        phoneNumber = token ?: "",
                        productInfo = productInfo,
                        title = card.optString("title"),
                        icon = card.optString("icon"),
                        description = card.optString("description"),
                        bluetoothName = bluetoothName,
                        bleConfig = bleConfig,
                        productPage = productPage,
                        nativePage = nativePageJson,
                        category = cardCategory,
                        permissions = permissionsJson,
                        productLanguage = productLanguage,
                        createTime = System.currentTimeMillis()
                    )
                )
                AppLogger.debug("AccountSyncManager", "同步卡片: cardId=$cardId, category=$cardCategory, nativePage=$nativePageJson")
            }

            // Skipping an empty insert still lets pruning run, which is how an empty array clears
            // the token's cards under prune.
            if (entities.isNotEmpty()) {
                database.cardDao().insertAll(entities)
            }

            // Local rows are read after the insert, so the rows just written are all in remoteIds
            // and only stale ones are deleted.
            val localCards = database.cardDao().getCardsByToken(token)
            for (local in localCards) {
                if (local.cardId !in remoteIds) {
                    database.cardDao().deleteByCardId(local.cardId)
                    AppLogger.debug("AccountSyncManager", "删除本地多余卡片: ${local.cardId}")
                }
            }

            AppLogger.debug("AccountSyncManager", "卡片同步完成: ${entities.size} 条")
            return entities.size
        } catch (e: Exception) {
            AppLogger.error("AccountSyncManager", "保存卡片失败: ${e.message}")
            // Without prune a failure other than cancellation looks the same to callers as an empty array.
            if (prune || e is CancellationException) throw e
            return 0
        }
    }

    /**
     * 批量插入/更新机器（UPSERT），并删除不在列表中的本地多余机器。
     * prune 参数语义同 upsertCards()。
     */
    suspend fun upsertMachines(machinesArray: JSONArray?, prune: Boolean): Int {
        // Same entry rule as upsertCards: null gives 0, empty gives 0 unless prune.
        if (machinesArray == null || (machinesArray.length() == 0 && !prune)) return 0
        try {
            val remoteCodes = mutableListOf<String>()
            val entities = mutableListOf<MachineEntity>()
            for (i in 0 until machinesArray.length()) {
                val machine = machinesArray.optJSONObject(i) ?: continue
                val machineCode = machine.optString("machineCode").ifEmpty { machine.optString("machine_code") }
                // Whitespace-only codes are skipped too, so "  " never becomes a key.
                if (machineCode.isBlank()) continue

                remoteCodes.add(machineCode)
                entities.add(
                    MachineEntity(
                        machineCode = machineCode,
                        machineInfo = machine.optString("machineInfo").ifEmpty { machine.optString("machine_info", "{}") },
                        machineData = machine.optString("machineData").ifEmpty { machine.optString("machine_data", "{}") },
                        updateTime = System.currentTimeMillis()
                    )
                )
            }

            if (entities.isNotEmpty()) {
                database.deviceDao().insertAll(entities)
            }

            // Unlike cards, pruning is not scoped by token: every local machine missing from this
            // array is deleted.
            val localMachines = database.deviceDao().getAllMachines()
            for (local in localMachines) {
                if (local.machineCode !in remoteCodes) {
                    database.deviceDao().deleteMachineByCode(local.machineCode)
                    AppLogger.debug("AccountSyncManager", "删除本地多余机器: ${local.machineCode}")
                }
            }

            AppLogger.debug("AccountSyncManager", "机器同步完成: ${entities.size} 条")
            return entities.size
        } catch (e: Exception) {
            AppLogger.error("AccountSyncManager", "保存机器失败: ${e.message}")
            // Same failure rule as upsertCards: rethrow under prune, else 0.
            if (prune) throw e
            return 0
        }
    }
}
