package app.model

/**
 * 登录结果数据类
 */
data class LoginResult(
    val success: Boolean,
    val message: String,
    val data: User? = null
)
