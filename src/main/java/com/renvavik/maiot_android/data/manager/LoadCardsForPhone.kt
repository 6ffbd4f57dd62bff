/*
 * Loads the card rows stored for a phone number and turns each into a Card, parsing its JSON
 * columns with fallbacks so that a bad column never drops the card. For each card it also writes
 * permission details and the active permission's membership figures to the debug log, then returns
 * the cards in row order.
 */
package com.renvavik.maiot_android.data.manager

import app.model.Card
import app.model.CardPermission
import app.model.NativePage
import com.google.android.gms.internal.mlkit_vision_barcode.c2_2
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun DeviceManager.loadCardsForPhone(phoneNumber: String): List<Card> {
    val entities = database.cardDao().loadCardsForPhone(phoneNumber)
    return entities.map { entity ->
        val nativePage = entity.nativePage?.let {
            try {
                val obj = JSONObject(it)
                val androidPage = obj.optString("android", "")
                val iosPage = obj.optString("ios", "")
                NativePage(androidPage, iosPage)
            } catch (_: Exception) {
                null
            }
        }

        // A null column or a parse failure gives an empty permission list.
        val permissions: List<CardPermission> = entity.permissions?.let {
            try {
                c2_2.a(JSONArray(it))
            } catch (e: Exception) {
                emptyList()
            }
        } ?: emptyList()

        // A null or unparsable productInfo yields an empty JSONObject, so Card always gets a
        // non-null object.
        val productInfo = try {
            JSONObject(entity.productInfo ?: "")
        } catch (_: Exception) {
            JSONObject()
        }

        // Null text columns become empty strings, while bleConfig, category and productLanguage
        // pass through as stored.
        val card = Card(
            cardId = entity.cardId,
            machineCode = entity.machineCode,
            phoneNumber = entity.phoneNumber,
            productInfo = productInfo,
            title = entity.title,
            icon = entity.icon ?: "",
            description = entity.description ?: "",
            bluetoothName = entity.bluetoothName ?: "",
            bleConfig = entity.bleConfig,
            productPage = entity.productPage ?: "",
            nativePage = nativePage,
            category = entity.category,
            createTime = entity.createTime.toString(),
            permissions = permissions,
            productLanguage = entity.productLanguage
        )

// 调试日志：检查卡片权限信息
        com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "=== 加载卡片 ===")
        com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "cardId=${entity.cardId}, title=${entity.title}")
        com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "permissions count=${permissions.size}")
        permissions.forEachIndexed { index, perm ->
            com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "  权限[$index]: level=${perm.level}, language=${perm.language}, isMain=${perm.isMain}, isVip=${perm.isVip()}, isActive=${!perm.isExpired}, daysRemaining=${perm.daysRemaining}")
        }

// 使用 findActivePermission() 获取主权限
        val mainPerm = card.findActivePermission()
        com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "主权限: ${if (mainPerm != null) "存在" else "不存在"}")
        if (mainPerm != null) {
            com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "  mainPerm.isVip=${mainPerm.isVip()}, mainPerm.isExpired=${mainPerm.isExpired}, mainPerm.isActive=${!mainPerm.isExpired}")
        }

// 计算会员状态
        val isVipMember = card.hasUsablePermission()
        // With no active permission, days remaining falls back to 0 and the permanent and
        // expired-VIP flags fall back to false; these values only feed the log line below.
        val memberDaysRemaining = card.findActivePermission()?.daysRemaining ?: 0
        val isPermanentMember = card.findActivePermission()?.isPermanent ?: false
        val isExpiredVip = card.findActivePermission()?.let { it.isVip() && it.isExpired } ?: false
        com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "计算结果: isVipMember=$isVipMember, memberDaysRemaining=$memberDaysRemaining, isPermanentMember=$isPermanentMember, isExpiredVip=$isExpiredVip")

        // The logging above leaves the card as it was built.
        card
    }
}
