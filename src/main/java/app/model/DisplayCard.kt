package app.model

/**
 * 用于显示卡片数据的扩展类
 */
data class DisplayCard(
    val cardId: String,
    val displayTitle: String,           // 显示标题
    val displayImage: String?,          // 显示图标
    val originalCard: Card,             // 原始卡片数据
    val isVipMember: Boolean,           // 是否VIP会员
    val isExpiredVip: Boolean,          // 是否过期的VIP
    val memberDaysRemaining: Int,       // 会员剩余天数
    val memberMonths: Int,              // 会员时长（月）
    val isPermanentMember: Boolean      // 是否永久会员
)
