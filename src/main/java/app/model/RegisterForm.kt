package app.model

/**
 * 注册表单数据类. The screen fills it under username/verifyCode; the repository reads the phone
 * and code under phone/code.
 */
data class RegisterForm(
    val username: String,
    val verifyCode: String,
    val password: String,
    val confirmPassword: String
) {
    val phone: String get() = username
    val code: String get() = verifyCode
}
