package com.renvavik.maiot_android.data.manager

/** Why PermissionChecker refused a feature; the upgrade prompt picks its text by ordinal. */
enum class DenyReason { DAILY_LIMIT_REACHED, FEATURE_DISABLED, VIP_REQUIRED, PERMISSION_NOT_FOUND }
