package app.model

/**
 * One permission entry of a card, as the server sends it in `permissions[]`.
 * Level "free" is the basic tier, "disabled" turns the card off, "permanent" never expires;
 * other levels are member tiers.
 */
data class CardPermission(
    val level: String,
    val language: String,
    val isMain: Boolean,
    val daysRemaining: Int,
    val isExpired: Boolean,
    val months: Int,
    /** Per-feature daily limits (`daily_limits`): 0 disabled, -1 unlimited, >0 a cap per day. */
    val dailyLimits: Map<String, Int> = emptyMap(),
) {
    val isVipActive: Boolean get() = isVip() && isActive
    val isBlocked: Boolean get() = isDisabled

    fun dailyLimit(feature: String): Int? = dailyLimits[feature]

    val isActive: Boolean get() = !isExpired
    val isDisabled: Boolean get() = level == "disabled"
    val isPermanent: Boolean get() = level == "permanent"

    fun isValid(): Boolean = !isExpired || isPermanent

    fun isUsable(): Boolean = !isDisabled

    fun isVip(): Boolean = level != "free" && !isDisabled
}
