/*
 * Fetches a playlist over HTTP, keeps its non-comment entries as absolute URLs, and hands them to
 * JL_MediaPlayer one at a time. run() builds the shared client if none exists, then
 * parsePlaylistFile fills playlistItems and starts the head entry, and any result below 1 is
 * reported through callbackOnError. Advancing is up to the caller: hasPlayFinished drops the entry
 * just played, then playPlaylistItems plays the new head. release cancels the stored request and
 * empties the list.
 */
package com.jieli.audio.media_player

import android.util.Log

import androidx.camera.core.impl.g_2

import com.jieli.audio.base.PlaylistFile

import util.IoUtils

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Vector
import java.util.concurrent.TimeUnit

internal class M3u8PlayHandler(
    private val mMusic: Music,
    private val jl_mediaPlayer: JL_MediaPlayer
) : Runnable {
    companion object {
        private const val TAG = "M3u8PlayHandler"
        /**
         * httpClient and call sit in the companion, so every handler shares one client, and
         * release cancels whichever request was started last.
         */
        private var httpClient: OkHttpClient? = null
        private var call: Call? = null
    }

    /**
     * Vector synchronizes each list operation; index 0 is always the entry passed to play.
     */
    private val playlistItems: MutableList<PlaylistFile> = Vector()

    private fun createHttpClient() {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(5, TimeUnit.SECONDS)
        builder.writeTimeout(5, TimeUnit.SECONDS)
        builder.followRedirects(false)
        httpClient = builder.build()
    }

    /**
     * Returns 1 when entries were found and playback started, 0 for a null URL, a missing body or
     * no usable lines, and -1 for a non-2xx status or any exception.
     */
    private fun parsePlaylistFile(url: String?): Int {
        if (url == null) return 0
        playlistItems.clear()
        val builder = g_2(10)
        builder.B(url)
        builder.t("POST", IoUtils.EMPTY_REQUEST)
        val request = builder.h()
        var response: Response? = null
        try {
            call = httpClient!!.newCall(request)
            response = call!!.execute()
            val code = response.code
            val responseBody = response.body
            if (code < 200 || code >= 300) {
                Log.w(TAG, "Http error == code :$code, message : ${response.message}");
                response.close()
                return -1
            }
            if (responseBody == null) {
                response.close()
                Log.w(TAG, "responseBody is null.")
                return 0
            }
            val reader = BufferedReader(InputStreamReader(responseBody.source().inputStream()))
            while (true) {
                val line = reader.readLine() ?: break
                // Lines starting with # and blank lines are skipped, so only URI lines become
                // entries.
                if (line.startsWith("#")) continue
                if (line.isEmpty()) continue
                var filepath: String = line
                if (!filepath.startsWith("http://") && !filepath.startsWith("https://")) {
                    // Relative entries are resolved against the playlist URL
                    filepath =
                        request.url.resolve(line)?.toString() ?: ""
                }
                // An empty path means resolve returned null, so that line is dropped.
                if (filepath.isNotEmpty()) {
                    val item = PlaylistFile(filepath)
                    Log.d("filePath","filePath-->"+filepath)
                    playlistItems.add(item)
                }
            }
            responseBody.close()
            response.close()
        } catch (e: Exception) {
            response?.close()
            e.printStackTrace()
            Log.w(TAG, "Http error == code :" + e.hashCode() + ", message" + e.message)
            return -1
        }
        if (playlistItems.isNotEmpty()) {
            playPlaylistItems()
            return 1
        }
        return 0
    }

    /**
     * Removes the head entry and reports whether none remain; with 3 entries, the first two calls
     * return false and the third returns true.
     */
    fun hasPlayFinished(): Boolean {
        if (playlistItems.isNotEmpty()) {
            playlistItems.removeAt(0)
        }
        return playlistItems.isEmpty()
    }

    fun playPlaylistItems() {
        Log.d("playPlaylistItems", "playPlaylistItems  size=" + playlistItems.size)
        if (playlistItems.isNotEmpty()) {
            val filepath = playlistItems[0].filePath
            jl_mediaPlayer.play(filepath)
        }
    }

    fun release() {
        call?.cancel()
        playlistItems.clear()
    }

    override fun run() {
        if (null == httpClient) {
            createHttpClient()
        }
        val res = parsePlaylistFile(mMusic.url)
        Log.i(TAG, "parsePlaylistFile : $res")
        // Both 0 and -1 count as failure, so an empty playlist is reported the same way as an HTTP
        // error.
        if (res < 1) {
            jl_mediaPlayer.callbackOnError(61128, "播放资源列表失败");
        }
    }
}
