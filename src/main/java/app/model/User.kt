package app.model

/**
 * 用户信息数据类
 */
data class User(
    val customerId: Long,
    val phoneNumber: String,
    val nickname: String?,
    val createdAt: Nothing? = null
)
