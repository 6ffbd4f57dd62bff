package com.renvavik.maiot_android.data.manager

/**
 * 验证错误提示
 */
data class ErrorMessage(val message: String) : ValidationResult()
