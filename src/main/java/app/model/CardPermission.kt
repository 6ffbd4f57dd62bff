package app.model

/**
 * One permission entry of a card, as the server sends it in `permissions[]`.
 * Level "free" is the basic tier, "disabled" turns the card off, "permanent" never expires;
 * other levels are member tiers. [dailyLimits] holds the per-feature daily caps
 * (`daily_limits`: feature -> count, ASR in seconds; -1 unlimited, 0 disabled).
 */
data class CardPermission(
    val level: String,
    val language: String,
    val isMain: Boolean,
    val daysRemaining: Int,
    val isExpired: Boolean,
    val months: Int,
    val dailyLimits: Map<String, Int> = emptyMap(),
) {
    val isActive: Boolean get() = !isExpired
    val isDisabled: Boolean get() = level == "disabled"
    val isPermanent: Boolean get() = level == "permanent"
    val isVipActive: Boolean get() = isVip() && isValid()
    val isBlocked: Boolean get() = isDisabled
    /** Daily limits apply: not an active, unblocked VIP permission. */
    val isLimited: Boolean get() = !(isVipActive && !isBlocked)

    fun isValid(): Boolean = !isExpired || isPermanent

    fun isUsable(): Boolean = !isDisabled

    fun isVip(): Boolean = level != "free" && !isDisabled

    /** The daily cap for a feature, or null when the server sets none. */
    fun dailyLimit(feature: String): Int? = dailyLimits[feature]

    companion object {
        /** The permission's daily cap for a feature (null when none is set). */
        fun getQuota(permission: CardPermission, feature: String): Int? = permission.dailyLimit(feature)
    }
}
