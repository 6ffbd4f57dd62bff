package app.model

/** 发送验证码结果 */
data class SendCodeResult(val success: Boolean, val message: String)
