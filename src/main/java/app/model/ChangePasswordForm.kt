package app.model

/**
 * 修改密码表单数据类
 */
data class ChangePasswordForm(
    val phoneNumber: String,
    val verifyCode: String,
    val newPassword: String,
    val confirmNewPassword: String
)
