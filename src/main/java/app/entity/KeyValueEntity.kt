/*
 * Immutable record of one user_data row: a text value under its key, with a version number and
 * the time it was written. The version defaults to 0 and the update time to the clock at
 * construction.
 */
package app.entity

data class KeyValueEntity(
    val dataKey: String,
    val dataContent: String,
    val version: Int = 0,
    val updateTime: Long = System.currentTimeMillis(),
) {
    /** The stored text, under the name its readers use. */
    val value: String get() = dataContent
}
