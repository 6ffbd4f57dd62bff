/*
 * Decides whether a card may record speech or use an AI feature today, and how much AI quota is
 * left. Callers pass a CardPermission, for example from findPermission, and each check reads the
 * feature's daily limit from it. An active, unblocked VIP skips the limits, a limit of 0 means
 * disabled and -1 means unlimited. Only a positive limit leads to a UsageManager lookup of today's
 * usage. Feature names pass through normalizeFeatureName before the limit lookup and through
 * normalizeUsageType before the usage lookup.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger
import app.model.CardPermission
import com.renvavik.maiot_android.data.manager.AllowedOutcome.INSTANCE as AllowedOutcome

/**
 * 权限检查器
 *
 * 检查录音权限与 AI 功能权限：VIP 无限，普通用户按每日配额限制
 */
object PermissionChecker {

    /**
     * 按 machineCode 查找对应卡片的权限
     */
    fun findPermission(machineCode: String): CardPermission? {
        // Takes the first machine whose machineCode matches; the result is null when none matches
        // or the card has no active permission.
        val card = DeviceManager.machines.value.find { card -> card.machineCode == machineCode }
        return card?.findActivePermission()
    }

    fun normalizeFeatureName(feature: String): String {
        // Matching ignores case: "AI_Summary" lowercases to "ai_summary" and becomes "summary",
        // while an unknown "Share" becomes "share".
        return when (feature.lowercase()) {
            "ai_summary" -> "summary"
            "ai_polish", "polish" -> "ai_polish"
            "ai_mindmap" -> "mindmap"
            "ai_translate", "translate" -> "translate"
            else -> feature.lowercase()
        }
    }

    fun normalizeUsageType(feature: String): String {
        // Known names map to themselves; any other value comes back exactly as given, not
        // lowercased.
        return when (feature.lowercase()) {
            "summary" -> "summary"
            "ai_polish" -> "ai_polish"
            "mindmap" -> "mindmap"
            "translate" -> "translate"
            "asr" -> "asr"
            "share" -> "share"
            else -> feature
        }
    }

    suspend fun checkAsrPermission(machineCode: String, permission: CardPermission?, language: String): UsageOutcome {
        AppLogger.d("PermissionChecker", "检查录音权限: machineCode=$machineCode, language=$language")

        // A missing permission is reported as DAILY_LIMIT_REACHED with zero usage and limit, not
        // as FEATURE_DISABLED.
        permission ?: run {
            AppLogger.w("PermissionChecker", "权限数据不存在")
            return DeniedOutcome(DenyReason.DAILY_LIMIT_REACHED, 0, 0)
        }

        // A blocked VIP falls through to the quota checks like a regular user.
        if (permission.isVipActive && !permission.isBlocked) {
            AppLogger.d("PermissionChecker", "VIP 用户，允许录音")
            return AllowedOutcome
        }

        // 检查功能开关和每日配额
        val dailyLimit = permission.dailyLimit("asr")
        // Unlike the AI check, a missing ASR limit allows recording.
        if (dailyLimit == null) {
            // 没有配额配置，默认允许（不限制）
            AppLogger.w("PermissionChecker", "ASR 配额未配置，默认允许")
            return AllowedOutcome
        }

        if (dailyLimit == 0) {
            // 配额为 0 表示功能被禁用
            AppLogger.w("PermissionChecker", "ASR 功能被禁用")
            return DeniedOutcome(DenyReason.FEATURE_DISABLED, 0, 0)
        }

        if (dailyLimit == -1) {
            AppLogger.d("PermissionChecker", "ASR 无限制")
            return AllowedOutcome
        }

        val todayUsage = UsageManager.getTodayUsage(machineCode, "asr")

        AppLogger.d("PermissionChecker", "ASR 用量检查: todayUsage=$todayUsage, dailyLimit=$dailyLimit")

        // With a limit of 600 and usage of 600, the denial carries both numbers; with usage of
        // 550, recording is allowed with 50 left, logged as seconds.
        if (todayUsage >= dailyLimit) {
            AppLogger.w("PermissionChecker", "ASR 每日限额已用完")
            return DeniedOutcome(DenyReason.DAILY_LIMIT_REACHED, todayUsage, dailyLimit)
        }

        AppLogger.d("PermissionChecker", "允许录音，剩余配额: ${dailyLimit - todayUsage}秒")
        return AllowedOutcome
    }

    // 检查 AI 功能权限：VIP 用户无限，普通用户有配额限制
    suspend fun checkAiFeaturePermission(machineCode: String, permission: CardPermission?, feature: String): UsageOutcome {
        AppLogger.d("PermissionChecker", "检查 AI 功能权限: machineCode=$machineCode, feature=$feature")

        permission ?: run {
            AppLogger.w("PermissionChecker", "权限数据不存在")
            return DeniedOutcome(DenyReason.DAILY_LIMIT_REACHED, 0, 0)
        }

        if (permission.isVipActive && !permission.isBlocked) {
            ErrorLogger.logInfo("VIP 用户，允许使用 ", feature, "PermissionChecker")
            return AllowedOutcome
        }

        val normalizedFeature = normalizeFeatureName(feature)

        // 检查功能开关和每日配额
        val dailyLimit = permission.dailyLimit(normalizedFeature)
        // Here a missing limit denies the feature, the reverse of the ASR rule.
        if (dailyLimit == null) {
            // 未配置配额时默认禁用
            AppLogger.w("PermissionChecker", "$feature 配额未配置，默认禁用")
            return DeniedOutcome(DenyReason.FEATURE_DISABLED, 0, 0)
        }

        if (dailyLimit == 0) {
            AppLogger.w("PermissionChecker", "$feature 功能对基础版用户禁用")
            return DeniedOutcome(DenyReason.FEATURE_DISABLED, 0, 0)
        }

        if (dailyLimit == -1) {
            AppLogger.d("PermissionChecker", "$feature 无限制")
            return AllowedOutcome
        }

        val usageType = normalizeUsageType(normalizedFeature)
        val todayUsage = UsageManager.getTodayUsage(machineCode, usageType)

        AppLogger.d("PermissionChecker", "$feature 用量检查: todayUsage=$todayUsage, dailyLimit=$dailyLimit")

        if (todayUsage >= dailyLimit) {
            AppLogger.w("PermissionChecker", "$feature 每日限额已用完")
            return DeniedOutcome(DenyReason.DAILY_LIMIT_REACHED, todayUsage, dailyLimit)
        }

        AppLogger.d("PermissionChecker", "允许使用 $feature，剩余配额: ${dailyLimit - todayUsage}次")
        return AllowedOutcome
    }

    // 获取 AI 功能剩余配额
    suspend fun remainingAiQuota(machineCode: String, permission: CardPermission?, feature: String): Int {
        permission ?: return 0

        if (permission.isVipActive && !permission.isBlocked) {
            return -1 // VIP 用户无限
        }

        val normalizedFeature = normalizeFeatureName(feature)

        // Returns -1 for unlimited (an unblocked VIP or a limit of -1) and 0 when there is no
        // permission, no limit or a limit of 0.
        val dailyLimit = permission.dailyLimit(normalizedFeature) ?: return 0
        if (dailyLimit == 0) return 0 // 功能禁用
        if (dailyLimit == -1) return -1 // 无限制

        val usageType = normalizeUsageType(normalizedFeature)
        val todayUsage = UsageManager.getTodayUsage(machineCode, usageType)

        // The result is clamped at zero: a limit of 5 with usage of 7 returns 0, and usage of 3
        // returns 2.
        return maxOf(0, dailyLimit - todayUsage)
    }
}
