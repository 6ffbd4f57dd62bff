/* The names the player layouts and rememberAudioPlayerState (AudioPlayer.kt) read MachineCodeAudioPlayer by. */
package com.renvavik.maiot_android.ui.components.audio

internal fun MachineCodeAudioPlayer.getPosition(): Int = position
internal fun MachineCodeAudioPlayer.getDuration(): Int = duration
internal fun MachineCodeAudioPlayer.isPlaying(): Boolean = isPlaying

/** True once the player is prepared: the layouts dim and disable their controls until then. */
internal val MachineCodeAudioPlayer.loadingState get() = isReady
internal val MachineCodeAudioPlayer.errorState get() = error

internal suspend fun MachineCodeAudioPlayer.loadAudio() = initialize()
