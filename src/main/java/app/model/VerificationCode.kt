package app.model

/**
 * 验证码信息数据类
 */
data class VerificationCode(
    val code: String,
    val timestamp: Long = System.currentTimeMillis()
)
