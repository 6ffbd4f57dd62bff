/* The names the player layouts and rememberAudioPlayerState (AudioPlayer.kt) read MachineCodeAudioPlayer by. */
package com.renvavik.maiot_android.ui.components.audio

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal fun MachineCodeAudioPlayer.getPosition(): Int = position
internal fun MachineCodeAudioPlayer.getDuration(): Int = duration
internal fun MachineCodeAudioPlayer.isPlaying(): Boolean = isPlaying

/** True once the player is prepared: the layouts dim and disable their controls until then. */
internal val MachineCodeAudioPlayer.loadingState get() = isReady
internal val MachineCodeAudioPlayer.errorState get() = error

internal suspend fun MachineCodeAudioPlayer.loadAudio() = initialize()

/** Starts playback when it is not running (togglePlay only logs until the player is prepared). */
internal fun MachineCodeAudioPlayer.play() {
    if (!isPlaying) togglePlay()
}

internal fun MachineCodeAudioPlayer.seekBackward() = rewind()
internal fun MachineCodeAudioPlayer.seekForward() = fastForward()
internal val MachineCodeAudioPlayer.sentences get() = segments
internal val MachineCodeAudioPlayer.waveform get() = barHeights
internal fun MachineCodeAudioPlayer.updateSubtitleHighlight() = updateSegmentIndex()

/** initialize called in its compiled form, with the caller's continuation. */
@Suppress("UNCHECKED_CAST")
internal fun MachineCodeAudioPlayer.initialize(continuation: Continuation<*>): Any? =
    this::initialize.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

fun MachineCodeAudioPlayer.clearSeeking() {
    isSeeking = false
}
