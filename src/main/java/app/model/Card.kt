package app.model

import org.json.JSONObject

/**
 * 卡片配置数据类
 */
data class Card(
    val cardId: String,
    val machineCode: String,
    val phoneNumber: String,
    val productInfo: JSONObject,
    val title: String,
    val icon: String,
    val description: String,
    val bluetoothName: String,
    val bleConfig: String?,
    val productPage: String,
    val nativePage: NativePage?,
    val category: String,
    val createTime: String,
    val permissions: List<CardPermission>,
    val productLanguage: String
) {
    /**
     * 获取当前有效的权限
     */
    fun findActivePermission(): CardPermission? = permissions.firstOrNull { it.isActive }

    /**
     * 是否存在可用的有效权限
     */
    fun hasUsablePermission(): Boolean = findActivePermission()?.let { it.isValid() && !it.isDisabled } == true
}
