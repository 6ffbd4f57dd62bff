package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.entity.RecordingEntity

/**
 * The recording card of a card's recording history, in its compiled form (the caller passes the
 * composer): the recording's time and the start of its text; a tap opens it, a long press asks
 * to delete it.
 */
object bc {
    @JvmStatic
    @OptIn(ExperimentalFoundationApi::class)
    fun a(
        recording: RecordingEntity,
        onClick: (RecordingEntity) -> Unit,
        onLongPress: (RecordingEntity) -> Unit,
        language: String,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            Column(
                (modifier ?: Modifier).fillMaxWidth()
                    .combinedClickable(onLongClick = { onLongPress(recording) }) { onClick(recording) }
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                Text(recording.usageTime)
                Text(recording.content.take(60).ifEmpty { recording.recognitionLang ?: language }, maxLines = 2)
            }
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
