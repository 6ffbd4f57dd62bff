/*
 * Immutable record of one server_data row: a cached server response body under its key, with a
 * version number and the time it was written. Callers that cache a body pass only the key and the
 * content; the version then defaults to 0 and the update time to the clock at construction.
 */
package app.entity

data class CacheEntry(
    val dataKey: String,
    val dataContent: String,
    val version: Int = 0,
    val updateTime: Long = System.currentTimeMillis(),
) {
    /** The stored text, under the name its readers use. */
    val value: String get() = dataContent
}
