/*
 * Renders an in-app update prompt driven by UpdateManager's download state, and hosts a
 * bottom-sheet overlay. UpdateDialogContent shows the title, the version and any release notes,
 * then switches on downloadState. Idle and Error offer buttons that run
 * UpdateManager.startDownload in the caller's scope. Downloading shows a progress bar, and Success
 * hands the file to installApkAction. Every branch writes isDownloading, so the caller can tell
 * whether a download is under way. BottomSheetOverlay draws a tappable scrim and slides
 * DeviceListAnimatedContent in and out from the bottom according to visibleState.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.UpdateManager
import com.renvavik.maiot_android.ui.components.bluetooth.DeviceListAnimatedContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.UpdateInfo

/**
 * The ColumnScope receiver means this must be called inside a caller's column. The caller owns
 * isDownloading and the scope that runs downloads. When hideButton is true, the dismiss-style
 * button is removed and only the download or retry action remains.
 */
@Composable
internal fun ColumnScope.UpdateDialogContent(
    updateInfo: UpdateInfo,
    installPackagesGate: DenialReason,
    context: Context,
    downloadState: State<UpdateManager.DownloadState>,
    isDownloading: MutableState<Boolean>,
    downloadProgress: State<Int>,
    hideButton: Boolean,
    onDismiss: () -> Unit,
    scope: CoroutineScope,
) {
    val releaseNotes = updateInfo.releaseNotes
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.update_title),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.update_version, updateInfo.versionName),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Release notes render only when they are non-blank, so an empty or whitespace-only string
        // skips both the text and its spacer.
        if (!releaseNotes.isBlank()) {
            Text(
                text = releaseNotes,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Reading downloadState.value here makes this block recompose on every state change.
        // Kotlin cannot smart-cast a State's value property, which is why the Success and Error
        // branches cast explicitly.
        when (downloadState.value) {
            is UpdateManager.DownloadState.Downloading -> {
                // This write happens during composition of the branch, not in a callback, so
                // isDownloading follows the state currently shown. The other three branches reset
                // it to false.
                isDownloading.value = true
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // downloadProgress is read as a percentage, so 45 becomes 0.45 of the bar
                    // width. The gap and stop indicator are turned off so the bar draws as one
                    // rounded strip.
                    LinearProgressIndicator(
                        progress = { downloadProgress.value / 100f },
                        modifier = Modifier.fillMaxWidth(),
                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                        strokeCap = StrokeCap.Round,
                        gapSize = 0.dp,
                        drawStopIndicator = {}
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The same percentage value is passed as the format argument of
                    // update_downloading.
                    Text(
                        text = stringResource(R.string.update_downloading, downloadProgress.value),
                        fontSize = 12.sp
                    )
                }
            }
            is UpdateManager.DownloadState.Success -> {
                isDownloading.value = false
                val file = (downloadState.value as UpdateManager.DownloadState.Success).file
                // Start the installation as soon as the download has finished
                LaunchedEffect(file) {
                    // The effect is keyed on file, so installation starts once per downloaded file
                    // rather than on every recomposition. A Success that carries a different file
                    // restarts it.
                    installApkAction(installPackagesGate, context, file)
                }
                Text(
                    text = stringResource(R.string.update_installing),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Runs installApkAction again on demand with the same gate, context and file as
                // the automatic launch above.
                Button(
                    onClick = { installApkAction(installPackagesGate, context, file) },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.update_install))
                }
            }
            is UpdateManager.DownloadState.Error -> {
                isDownloading.value = false
                // The message carried by the Error state is passed as the format argument of
                // update_error.
                Text(
                    text = stringResource(
                        R.string.update_error,
                        (downloadState.value as UpdateManager.DownloadState.Error).message
                    ),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    if (!hideButton) {
                        // Cancel here, like Later in the Idle branch, just calls onDismiss. When
                        // hideButton hides it, the remaining weight(1f) button takes the full row
                        // width.
                        OutlinedButton(
                            onClick = { onDismiss() },
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(text = stringResource(R.string.update_cancel))
                        }
                    }
                    // Retry makes the same UpdateManager.startDownload call as the Idle branch's
                    // primary button. It runs as a coroutine launched in the caller's scope.
                    Button(
                        onClick = { scope.launch { UpdateManager.startDownload() } },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(text = stringResource(R.string.update_retry))
                    }
                }
            }
            is UpdateManager.DownloadState.Idle -> {
                isDownloading.value = false
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    if (!hideButton) {
                        OutlinedButton(
                            onClick = onDismiss,
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(text = stringResource(R.string.update_later))
                        }
                    }
                    Button(
                        onClick = { scope.launch { UpdateManager.startDownload() } },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(text = stringResource(R.string.update_now))
                    }
                }
            }
        }
    }
}

/**
 * The AnimatedVisibilityScope receiver means this can only be called inside an outer
 * AnimatedVisibility content block. The inner AnimatedVisibility below animates only the sheet,
 * not the scrim.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun AnimatedVisibilityScope.BottomSheetOverlay(
    onDismiss: () -> Unit,
    visibleState: MutableState<Boolean>,
    hideButton: Boolean,
    data: List<Any?>,
    primaryAction: () -> Unit,
    extra: String,
    arg: String,
    extraArg: (Any?) -> Unit,
    secondaryAction: (Any?) -> Unit,
) {
    // Dimmed scrim that dismisses the sheet when tapped
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onDismiss() }
    ) {
        // The sheet enters and exits by its own full height (offset it), over 300 ms each way,
        // anchored at the bottom of the scrim. Toggling visibleState animates the sheet while the
        // scrim stays in place.
        AnimatedVisibility(
            visible = visibleState.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(animationSpec = tween(300)) { it },
            exit = slideOutVertically(animationSpec = tween(300)) { it }
        ) {
            // Arguments are passed by position, so their order must match
            // DeviceListAnimatedContent's parameter list.
            DeviceListAnimatedContent(
                onDismiss,
                hideButton,
                data as List<com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice>,
                primaryAction,
                extra,
                arg,
                extraArg,
                secondaryAction
            ).invoke(this)
        }
    }
}
