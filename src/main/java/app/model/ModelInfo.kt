/*
 * Holds a model's version and source with optional download and verification times, and can turn
 * them into JSON.
 */
package app.model

data class ModelInfo(
    val version: String,
    val source: String,
    val downloadedAt: String?,
    val verifiedAt: String?
) {
    fun toJson(): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("version", version)
            put("source", source)
            // A null timestamp adds no key at all, so the JSON holds only the times that were set.
            downloadedAt?.let { put("downloaded_at", it) }
            verifiedAt?.let { put("verified_at", it) }
        }
    }
}
