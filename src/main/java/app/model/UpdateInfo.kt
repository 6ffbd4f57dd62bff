package app.model

/** A newer app build offered by the server. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val expectedMd5: String,
    val fileSize: Long,
    val releaseNotes: String,
    val forceUpdate: Boolean,
) {
    /** The build number the update checks compare with the installed one. */
    val serverBuild: Int get() = versionCode
}
