package app.model

/**
 * 模型配置项数据类
 */
data class ModelConfig(
    val modelCode: String,
    val version: String,
    val size: Long,
    val md5: String,
    val url: String,
    val builtin: Boolean,
    val memberOnly: Boolean
)
