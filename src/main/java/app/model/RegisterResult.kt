package app.model

/** 注册结果 */
data class RegisterResult(val success: Boolean, val message: String)
