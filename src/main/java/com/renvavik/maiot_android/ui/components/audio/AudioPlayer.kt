/*
 * Draws two Compose audio player layouts, a full card and a compact bar, both driven by a
 * MachineCodeAudioPlayer state object, and provides the composable that creates and manages that
 * object. rememberAudioPlayerState is called first: it builds one state per audio path and starts
 * loading it. It refreshes the segment index when playback toggles, and releases the state when
 * the path changes or the caller leaves composition. Both layouts read errorState and
 * loadingState, show nothing on error, and disable or dim their controls until loading finishes.
 * User input flows back through setPosition, rewind, fastForward and togglePlay, and formatTime
 * turns millisecond values into mm:ss labels.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.utils.AppLogger
import theme.AppColors
import theme.AppFontFamilies
import kotlinx.coroutines.CoroutineScope

// ==================== 音频播放器 ====================

val initialIndex = 0

/** 播放器背景色 */
val AudioPlayerBackground = Color(0xFFFFF5EE)

/**
 * Full player card with a bar-height waveform, a seek slider between position and duration labels,
 * and three round buttons. It returns before emitting any UI when errorState is true, so an error
 * makes the card disappear rather than show a message. Every control is gated on loadingState, and
 * the whole card, background included, is drawn at 0.6 alpha until loading is done because alpha
 * comes after background in the chain.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioPlayer(state: MachineCodeAudioPlayer, modifier: Modifier = Modifier) {
    // 0. 容错处理
    if (state.errorState.value) {
        return
    }
    // Single flag for all gating below: labels, slider, taps and the dimming alpha all branch on
    // it.
    val loaded = state.loadingState.value
    // 1. 播放器 UI
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp, 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AudioPlayerBackground)
            .alpha(if (loaded) 1f else 0.6f)
            .padding(16.dp, 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 2.音频波形
        Row(
            modifier = Modifier.height(28.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            // One bar per entry of barHeights, with each value used directly as a height in dp.
            // With the 1.5 dp spacers on both sides every bar takes 6 dp of width, so ten entries
            // make a 60 dp wide waveform. The row's Bottom alignment makes the bars rise from a
            // shared baseline inside the 28 dp row.
            state.barHeights.value.forEach { height ->
                Spacer(modifier = Modifier.width(1.5.dp))
                Box(
                    modifier = Modifier
                        .width(3.dp)
                        .height(height.dp)
                        .clip(RoundedCornerShape(1.5.dp))
                        .background(AppColors.Primary)
                )
                Spacer(modifier = Modifier.width(1.5.dp))
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 3. 进度条 & 时间
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Shows the placeholder until loaded, so no position is formatted before the audio is
            // ready.
            Text(
                if (loaded) formatTime(state.getPosition()) else "--:--",
                Modifier.width(36.dp),
                color = AppColors.Primary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
            // The slider works on a 0..1 fraction. A position of 30000 ms in a duration of 120000
            // ms gives 0.25, and dragging to 0.25 writes back 0.25 * 120000 = 30000 ms. The
            // duration > 0 check keeps the value at 0 instead of dividing by zero before a
            // duration is known. Writes are ignored unless loaded, and enabled = loaded also
            // blocks dragging.
            Slider(
                value = if (state.getDuration() > 0) state.getPosition().toFloat() / state.getDuration() else 0f,
                onValueChange = { if (loaded) state.setPosition((it * state.getDuration()).toInt()) },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp)
                    .height(20.dp),
                enabled = loaded,
                colors = SliderDefaults.colors(
                    thumbColor = AppColors.Primary,
                    activeTrackColor = AppColors.Primary,
                    inactiveTrackColor = Color(0xFFE0E0E0)
                ),
                thumb = {
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(AppColors.Primary)
                    )
                },
                track = { SliderDefaults.Track(sliderState = it) },
                valueRange = 0f..1f,
            )
            Text(
                if (loaded) formatTime(state.getDuration()) else "--:--",
                Modifier.width(36.dp),
                color = AppColors.TextSecondary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // 4. 控制按钮
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 倒退（按下时半透明）
            val rewindPressed = remember { mutableStateOf(false) }
            // Uses raw tap detection instead of clickable so it can show its own press feedback.
            // onPress sets rewindPressed, suspends in tryAwaitRelease until the finger lifts or
            // the gesture is cancelled, then clears it, so the button sits at 0.5 alpha only while
            // held. pointerInput is keyed on loaded, so the detector restarts whenever loaded
            // changes and its lambdas see the current value.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .pointerInput(loaded) {
                        detectTapGestures(
                            onPress = {
                                if (loaded) {
                                    rewindPressed.value = true
                                    tryAwaitRelease()
                                    rewindPressed.value = false
                                }
                            },
                            onTap = { if (loaded) state.rewind() }
                        )
                    }
                    .alpha(if (rewindPressed.value) 0.5f else 1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "\uea85",
                    color = Color(0xFF666666),
                    fontSize = 28.sp,
                    fontFamily = AppFontFamilies.iconFamily
                )
            }

            Spacer(modifier = Modifier.width(20.dp))

            // 播放/暂停
            val interactionSource = remember { MutableInteractionSource() }
            // Press state comes from the same interaction source the clickable reports to. With
            // indication = null there is no ripple, so this 0.5 alpha is the only press feedback,
            // and enabled = loaded stops both clicks and the feedback while loading.
            val isPressed by interactionSource.collectIsPressedAsState()
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(AppColors.Primary)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = loaded,
                        onClick = { state.togglePlay() }
                    )
                    .alpha(if (isPressed) 0.5f else 1f),
                contentAlignment = Alignment.Center
            ) {
                // The icon follows isPlaying() at composition time; the triangle in the other
                // branch is shifted 2 dp right inside the circle.
                if (state.isPlaying()) {
                    Text(
                        text = "\uea81",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontFamily = AppFontFamilies.iconFamily,
                        textAlign = TextAlign.Center
                    )
                } else {
                    Text(
                        text = "▶",
                        modifier = Modifier.offset(x = 2.dp),
                        color = Color.White,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.width(20.dp))

            // 快进（按下时半透明）
            val forwardPressed = remember { mutableStateOf(false) }
            // Same press-and-tap pattern as the rewind button, with its own forwardPressed flag so
            // the two buttons dim independently; taps call fastForward only when loaded.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .pointerInput(loaded) {
                        detectTapGestures(
                            onPress = {
                                if (loaded) {
                                    forwardPressed.value = true
                                    tryAwaitRelease()
                                    forwardPressed.value = false
                                }
                            },
                            onTap = { if (loaded) state.fastForward() }
                        )
                    }
                    .alpha(if (forwardPressed.value) 0.5f else 1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "\uea89",
                    color = Color(0xFF666666),
                    fontSize = 28.sp,
                    fontFamily = AppFontFamilies.iconFamily
                )
            }
        }
    }

}

/**
 * Compact variant without waveform or card background: a slider row plus a smaller control row.
 * Like AudioPlayer it draws nothing on error. It also starts playback by itself once loading
 * completes, provided isEnabled is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioPlayerCompact(
    state: MachineCodeAudioPlayer,
    modifier: Modifier,
    isEnabled: Boolean,
) {
    // 1. 容错处理
    if (state.errorState.value) {
        return
    }
    val loaded = state.loadingState.value

    // 加载完成后按 isEnabled 自动播放
    LaunchedEffect(loaded) {
        // The effect is keyed only on loaded, so it runs on first composition and each time loaded
        // flips, and isEnabled is read at that moment. The !isPlaying() check means togglePlay is
        // called only when the state is not already playing.
        if (loaded && isEnabled && !state.isPlaying()) {
            state.togglePlay()
        }
    }

    // 2. 开始UI渲染
    Column(modifier = modifier.fillMaxWidth().padding(16.dp, 8.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            /* 从state中加载进度显示 */
            Text(
                text = if (loaded) formatTime(state.getPosition()) else "--:--",
                modifier = Modifier.width(36.dp),
                color = AppColors.Primary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
            // Same fraction mapping and zero-duration guard as the full player's slider, so
            // seeking writes back fraction times duration in milliseconds.
            Slider(
                value = if (state.getDuration() > 0) state.getPosition().toFloat() / state.getDuration() else 0f,
                onValueChange = { if (loaded) state.setPosition((it * state.getDuration()).toInt()) },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp)
                    .height(20.dp),
                enabled = loaded,
                colors = SliderDefaults.colors(
                    thumbColor = AppColors.Primary,
                    activeTrackColor = AppColors.Primary,
                    inactiveTrackColor = Color(0xFFE0E0E0)
                ),
                thumb = {
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(AppColors.Primary)
                    )
                },
                track = { SliderDefaults.Track(sliderState = it) },
                valueRange = 0f..1f,
            )
            Text(
                text = if (loaded) formatTime(state.getDuration()) else "--:--",
                modifier = Modifier.width(36.dp),
                color = AppColors.TextSecondary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike the full player, these side controls use clickable with its default
            // indication. They show the disabled state by colour, light grey until loaded, instead
            // of by alpha.
            Text(
                "\uea85",
                modifier = Modifier.clickable(enabled = loaded) { state.rewind() },
                color = if (loaded) Color(0xFF333333) else Color(0xFFCCCCCC),
                fontSize = 24.sp,
                fontFamily = AppFontFamilies.iconFamily
            )

            Spacer(modifier = Modifier.width(24.dp))

            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(AppColors.Primary)
                    .clickable(enabled = loaded) { state.togglePlay() },
                contentAlignment = Alignment.Center
            ) {
                if (state.isPlaying()) {
                    // includeFontPadding = false makes the glyph's text box be measured without
                    // the extra top and bottom padding Android adds to text. The direct fontSize,
                    // fontFamily and textAlign arguments take precedence over the same values
                    // repeated in style.
                    Text(
                        "\uea81",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontFamily = AppFontFamilies.iconFamily,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontFamily = AppFontFamilies.iconFamily,
                            textAlign = TextAlign.Center,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                } else {
                    // The non-playing branch uses the same style, shifted 1.5 dp right inside the
                    // 44 dp circle.
                    Text(
                        "\ue63d",
                        modifier = Modifier.offset(x = 1.5.dp),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontFamily = AppFontFamilies.iconFamily,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontFamily = AppFontFamilies.iconFamily,
                            textAlign = TextAlign.Center,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                }
            }

            Spacer(modifier = Modifier.width(24.dp))

            Text(
                "\uea89",
                modifier = Modifier.clickable(enabled = loaded) { state.fastForward() },
                color = if (loaded) Color(0xFF333333) else Color(0xFFCCCCCC),
                fontSize = 24.sp,
                fontFamily = AppFontFamilies.iconFamily
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
    }

}

/**
 * Converts milliseconds to a zero-padded minutes:seconds label. Integer division truncates, so
 * 125999 ms becomes 125 s and formats as 02:05. Minutes never roll into hours, so 3725000 ms gives
 * 62:05.
 */
fun formatTime(ms: Int): String {
    val sec = ms / 1000
    return "%02d:%02d".format(sec / 60, sec % 60)
}

// ==================== 机器码音频播放器状态 ====================

@Composable
fun rememberAudioPlayerState(
    audioPath: String
): MachineCodeAudioPlayer {
    // Creates or reuses the player state for audioPath and ties its loading and release to the
    // composition. This log runs on every recomposition, while the one inside remember runs only
    // when a new state is built.
    AppLogger.d("AudioPlayer", "rememberAudioPlayerState 调用，audioPath: $audioPath")
    val context = LocalContext.current

    // 1. 根据路径创建状态
    val state = remember(audioPath) {
        AppLogger.d("AudioPlayer", "创建新的 AudioPlayerState，路径: $audioPath")
        // remember is keyed on audioPath, so a new path builds a fresh MachineCodeAudioPlayer and
        // the same path keeps returning the existing one across recompositions.
        MachineCodeAudioPlayer(context, audioPath)
    }

    // 2. 音频路径变化时重新加载
    LaunchedEffect(audioPath) {
        // Runs in a coroutine after composition each time audioPath changes, so each freshly
        // remembered state is loaded once per path rather than on every recomposition.
        state.loadAudio()
    }

    // 3. 播放状态变化时更新分片索引
    LaunchedEffect(state.isPlaying()) {
        // Keyed on the current isPlaying() result, so updateSegmentIndex runs once at start and
        // again whenever a recomposition sees the playing flag change.
        state.updateSegmentIndex()
        // While playing, ProgressUpdateLoop follows the player's position and the sentence playing.
        (ProgressUpdateLoop(state, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    // 4. 生命周期管理
    DisposableEffect(audioPath) {
        // Fires when audioPath changes or the caller leaves composition. The lambda holds the
        // state captured when the effect was set up, so a path change releases the old player, not
        // the newly remembered one.
        onDispose {
            state.release()
        }
    }

    // 5. 返回状态
    return state
}
