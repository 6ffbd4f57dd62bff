package com.renvavik.maiot_android.utils

import java.io.File

/** What a transcode ends in: FileSuccess, FileNotNeeded or FileFailure, each naming the file to play. */
typealias FileWriteOutcome = FileProvider2

/** The result of swapping a transcoded file into the original's place. */
sealed class ReplaceOutcome

data class ReplaceSuccess(val file: File) : ReplaceOutcome()

data class ReplaceFailure(val file: File, val reason: String) : ReplaceOutcome()

/** The transcoding steps as the player calls them. */
object AudioTranscodeFiles {
    /** An .mp3 whose header is not a standard MP3/ID3 one (e.g. MPEG Layer II from a recorder). */
    fun isTranscodableAudio(file: File): Boolean = needsTranscoding(file)
    fun needsTranscoding(file: File): Boolean = com.renvavik.maiot_android.utils.needsTranscoding(file)

    /** Transcodes the file in place to MP3, one job per path at a time. */
    suspend fun transcode(file: File): FileWriteOutcome = AudioTranscodeJob(file).run()
}
