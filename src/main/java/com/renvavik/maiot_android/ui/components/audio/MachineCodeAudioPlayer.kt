/*
 * Wraps an ExoPlayer for one audio file path and exposes playback, loading, transcoding and error
 * status as Compose state for UI code to read. initialize must run first. It checks the path and
 * the file, transcodes on the IO dispatcher when the file qualifies, then builds and prepares the
 * player on the main dispatcher and attaches a PlayerListener. Until that succeeds, togglePlay
 * only logs and returns, and seeks just move the stored position. rewind and fastForward share one
 * cooldown timestamp, and every seek refreshes segmentIndex from segments.
 */
package com.renvavik.maiot_android.ui.components.audio

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.FileFailure
import com.renvavik.maiot_android.utils.AudioTranscodeFiles
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 机器码音频播放器
 */
class MachineCodeAudioPlayer(
    private val context: Context,
    val audioPath: String?
) {

    /**
     * Stays null until initialize has built and prepared a player, so every use goes through a
     * null check or safe call.
     */
    private var mediaPlayer: ExoPlayer? = null

    private var audioPrepared = false

    val isPlaying: Boolean
        get() = isPlayingState.value

    val position: Int
        get() = positionState.intValue

    val duration: Int
        get() = durationState.intValue

    /**
     * The mutable state is private, so outside code reads it through isPlaying, position and
     * duration and writes only through setPosition and setPlaying.
     */
    private val isPlayingState = mutableStateOf(false)
    private val positionState = mutableIntStateOf(0)
    private val durationState = mutableIntStateOf(0)

    val loading = mutableStateOf(false)

    // The names PlayerListener uses for the same states.
    internal val totalDuration get() = durationState
    internal val isReady = mutableStateOf(false)
    internal val currentSentenceIndex get() = segmentIndex
    internal val hasError get() = error
    internal fun updateCurrentPosition(pos: Int) = setPosition(pos)

    /** The prepared ExoPlayer (null until initialize has built it), as the progress loop and sentence jumps read it. */
    internal val exoPlayer get() = mediaPlayer
    /** The player, as AudioSeekCallback (the progress slider's seek) reads it. */
    val player: androidx.media3.common.Player? get() = mediaPlayer

    /** Set by a sentence jump and cleared 500 ms later; the progress loop leaves the highlight alone meanwhile. */
    @Volatile
    internal var isSeeking = false

    /** Frees the player; rememberAudioPlayerState calls it when the path changes or it leaves composition. */
    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /** 音频转码进行中 */
    val converting = mutableStateOf(false)
    val error = mutableStateOf(false)
    /**
     * Fifteen heights, each drawn from 10 up to 27, since the upper bound of nextInt is excluded.
     */
    val barHeights = mutableStateOf(List(15) { Random.nextInt(10, 28) })

    val segments = mutableStateOf<List<MachineCodeSegment>>(emptyList())
    /**
     * A value of -1 means no segment holds the position; indexOfFirst also gives -1 when the
     * position falls in a gap between segments.
     */
    val segmentIndex = mutableIntStateOf(-1)

    // 快进/快退防抖
    private var lastSeekTime: Long = 0

    /**
     * rewind and fastForward share this cooldown, so a rewind within 300 ms of a fast-forward is
     * also ignored.
     */
    private val seekCooldownMs = 300L

    /**
     * 快退：按音频时长计算跳转量
     */
    fun rewind() {
        val now = System.currentTimeMillis()
        // 防抖检查
        if (now - lastSeekTime < seekCooldownMs) {
            return
        }
        lastSeekTime = now

        // 跳转时间 = 音频时长的5%，最少2秒，最多30秒
        val seekDuration = if (duration > 0) {
            (duration * 0.05).toInt().coerceIn(2000, 30000)
        } else {
            2000
        }
        // Clamped at 0, so a rewind near the start lands at the beginning.
        val rewindPosition = (position - seekDuration).coerceAtLeast(0)
        mediaPlayer?.seekTo(rewindPosition.toLong())
        // Position state is set at once rather than waiting for a player update, so
        // updateSegmentIndex and the UI see the new value right away.
        setPosition(rewindPosition.toInt())
        updateSegmentIndex()
    }

    /**
     * 快进：按音频时长计算跳转量
     */
    fun fastForward() {
        val now = System.currentTimeMillis()
        // 防抖检查
        if (now - lastSeekTime < seekCooldownMs) {
            return
        }
        lastSeekTime = now

        // 跳转时间 = 音频时长的5%，最少2秒，最多30秒
        val seekDuration = if (duration > 0) {
            (duration * 0.05).toInt().coerceIn(2000, 30000)
        } else {
            2000
        }
        // Capped at duration, so the target never lies beyond that value.
        val forwardPosition = (position + seekDuration).coerceAtMost(duration)
        mediaPlayer?.seekTo(forwardPosition.toLong())
        setPosition(forwardPosition)
        updateSegmentIndex()
    }

    fun setPosition(pos: Int) {
        positionState.intValue = pos
    }

    internal fun setPlaying(playing: Boolean) {
        isPlayingState.value = playing
    }

    /**
     * Chooses pause or play from the isPlaying state, not from the player, and updates that state
     * itself; any exception resets it to not playing.
     */
    fun togglePlay() {
        AppLogger.debug("MachineCodeAudioPlayer", "togglePlay 调用: isPlaying=$isPlaying, mediaPlayer=${mediaPlayer != null}")
        val player = mediaPlayer
        if (player == null) {
            AppLogger.errorWithCause("MachineCodeAudioPlayer", "togglePlay: mediaPlayer 为 null!", null)
            return
        }
        try {
            if (isPlaying) {
                player.pause()
                setPlaying(false)
                AppLogger.debug("MachineCodeAudioPlayer", "暂停播放")
            } else {
                player.play()
                setPlaying(true)
                AppLogger.debug("MachineCodeAudioPlayer", "开始播放")
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("MachineCodeAudioPlayer", "togglePlay 异常: ${e.message}", null)
            setPlaying(false)
        }
    }

    /**
     * Picks the first segment whose half-open range start to end holds the position. For segments
     * 0–5000 and 5000–9000 at position 5000, the index is 1. The state is written only when the
     * index changes, and an empty list leaves it untouched.
     */
    fun updateSegmentIndex() {
        val segs = segments.value
        if (segs.isEmpty()) return
        val idx = segs.indexOfFirst { position >= it.start && position < it.end }
        if (idx != segmentIndex.intValue) {
            segmentIndex.intValue = idx
        }
    }

    suspend fun initialize() {
        AppLogger.warn("MachineCodeAudioPlayer", "initialize 调用，audioPath='$audioPath'")
        // A blank path or a missing file sets error and returns, leaving mediaPlayer null.
        if (audioPath.isNullOrBlank()) {
            AppLogger.errorWithCause("MachineCodeAudioPlayer", "音频路径为空或空白，跳过初始化", null)
            error.value = true
            return
        }
        val file = File(audioPath)
        AppLogger.debug("MachineCodeAudioPlayer", "初始化播放器 | 路径: $audioPath")
        AppLogger.debug("MachineCodeAudioPlayer", "文件存在: ${file.exists()} | 磁盘大小: ${file.length()} bytes")
        if (!file.exists()) {
            AppLogger.errorWithCause("MachineCodeAudioPlayer", "音频文件不存在: $audioPath", null)
            error.value = true
            return
        }

        // Loading from here on, unless building the player fails; SyncPlayerPlaylist hands over the sentences while it is set.
        loading.value = true
        // 需要转码时在 IO 调度器上转码；转码未完成时继续使用原文件
        var playableFile = file
        if (AudioTranscodeFiles.isTranscodableAudio(file)) {
            converting.value = true
            try {
                val job = withContext(Dispatchers.IO) { AudioTranscodeFiles.transcode(file) }
                // The result's file is played either way; on a FileFailure the log records that
                // the original audio is kept.
                playableFile = job.file
                if (job is FileFailure) {
                    AppLogger.warn("MachineCodeAudioPlayer", "转码未完成，保留原音频继续交给播放器: ${job.reason}")
                }
            } finally {
                // Runs even if transcode throws, and that exception is not caught here, so it
                // reaches the caller.
                converting.value = false
            }
        }

        try {
            val player = withContext(Dispatchers.Main) {
                ExoPlayer.Builder(context).build().apply {
                    val item = MediaItem.fromUri(Uri.fromFile(playableFile))
                    setMediaItem(item)
                    // The listener is added before prepare, so the ready event cannot pass before it is there.
                    addListener(PlayerListener(this@MachineCodeAudioPlayer, this))
                    // prepare only starts loading, so reaching the end of this block means loading
                    // began, not that the audio is ready.
                    prepare()
                    repeatMode = Player.REPEAT_MODE_OFF
                }
            }
            mediaPlayer = player
            AppLogger.debug("MachineCodeAudioPlayer", "音频加载发起: $audioPath")
        } catch (e: Exception) {
            AppLogger.errorWithCause(
                "MachineCodeAudioPlayer",
                "音频加载失败 | 路径: $audioPath | 磁盘大小: ${file.length()} bytes | 异常: ${e::class.java.simpleName}: ${e.message}",
                null
            )
            // A failure while building the player sets error and leaves mediaPlayer null.
            error.value = true
            loading.value = false
        }
    }
}
