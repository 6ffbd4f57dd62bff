package app.model

/** 操作结果（修改/重置密码） */
data class OperationResult(val success: Boolean, val message: String)
