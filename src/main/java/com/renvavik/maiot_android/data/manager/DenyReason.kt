package com.renvavik.maiot_android.data.manager

/**
 * Why an ASR or AI action was refused; the upgrade dialog picks its texts by it. The checks name
 * the first three by their upper-case aliases.
 */
enum class DenyReason {
    ExceededLimit, FeatureDisabled, VipRequired, PermissionNotFound;

    companion object {
        @JvmField val DAILY_LIMIT_REACHED = ExceededLimit
        @JvmField val FEATURE_DISABLED = FeatureDisabled
        @JvmField val PERMISSION_NOT_FOUND = PermissionNotFound
    }
}

/** The outcome of a permission check: [AllowedOutcome] or [DeniedOutcome]. */
typealias PermissionResult = UsageOutcome
