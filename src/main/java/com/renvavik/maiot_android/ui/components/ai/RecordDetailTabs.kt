/*
 * The record detail's tab bodies (ComposeLambdaWrapper kind 4) in the compiled form it calls, laid
 * out from AiContentComposables' pieces: the transcript (the original or polished text, or the
 * timeline's sentences with the one playing marked), the translation, the summary and the document
 * (the mind map image, zoomed and moved by AiPointerDragHandler, with its export and regenerate).
 */
package com.renvavik.maiot_android.ui.components.ai

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun AiContentComposables.TranscriptContent(
    title: String?, text: String, isTranscribing: Boolean, isReady: Boolean, error: String?, status: String, sentences: List<*>,
    currentSentence: Int, onToggleOriginal: Function0<*>, onPolish: Function0<*>, onSeek: Function1<*, *>, modifier: Modifier?,
    composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = {
        Column((modifier ?: Modifier).fillMaxWidth().padding(16.dp)) {
            SectionTitle(title.orEmpty(), Modifier)
            when {
                isTranscribing -> GeneratingIndicator(status)
                error != null -> Text(error)
                sentences.isNotEmpty() -> AnnotatedTranscript(sentences, currentSentence) { (onSeek as Function1<Any?, Any?>).invoke(it) }
                else -> Text(text)
            }
            if (isReady && !isTranscribing) Row {
                TextButton(onClick = { onToggleOriginal.invoke() }) { Text(stringResource(R.string.record_detail_tab_transcript)) }
                TextButton(onClick = { onPolish.invoke() }) { Text(stringResource(R.string.ai_polish)) }
            }
        }
    }
    composableLambdaInstance(-1_406_100_101, true, body).invoke(composer, changed and 1)
}

@Suppress("UNUSED_PARAMETER")
fun AiContentComposables.TextResultContent(
    text: String, isLoading: Boolean, showSource: Boolean, sourceText: String, title: String?, modifier: Modifier?, composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = {
        TranslationSection(title ?: stringResource(R.string.common_translate_language), isLoading, showSource, sourceText, text, modifier ?: Modifier)
    }
    composableLambdaInstance(-1_406_100_102, true, body).invoke(composer, changed and 1)
}

@Suppress("UNUSED_PARAMETER")
fun AiContentComposables.SummaryContent(
    summary: SummaryData?, isSummarizing: Boolean, title: String?, status: String, hasError: Boolean, onGenerate: Function0<*>,
    onRegenerate: Function0<*>, onCopy: Function0<*>?, modifier: Modifier?, composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = {
        SummaryPanel(
            summary, isSummarizing, title ?: stringResource(R.string.ai_summary), status, summary != null && !hasError,
            { onCopy?.invoke() }, { onRegenerate.invoke() }, { onGenerate.invoke() }, modifier ?: Modifier,
        )
    }
    composableLambdaInstance(-1_406_100_103, true, body).invoke(composer, changed and 1)
}

@Suppress("UNUSED_PARAMETER")
fun AiContentComposables.DocumentContent(
    path: String, isGenerating: Boolean, hasError: Boolean, errorText: String, title: String, onExport: Function0<*>,
    onShare: Function0<*>, onCopy: Function0<*>?, modifier: Modifier?, composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = {
        Column((modifier ?: Modifier).fillMaxWidth()) {
            when {
                isGenerating -> GeneratingIndicator(stringResource(R.string.record_detail_tab_mindmap))
                hasError -> Text(errorText)
                path.isEmpty() -> TextButton(onClick = { onExport.invoke() }) { Text(stringResource(R.string.ai_mindmap_generate)) }
                else -> {
                    val bitmap = remember(path) { BitmapFactory.decodeFile(path)?.asImageBitmap() }
                    // Pinch to zoom (0.5x to 3x) and drag, through AiPointerDragHandler's SwipeOffsetUpdater.
                    val scale = remember { mutableFloatStateOf(1f) }
                    val offsetX = remember { mutableFloatStateOf(0f) }
                    val offsetY = remember { mutableFloatStateOf(0f) }
                    if (bitmap != null) Image(
                        bitmap, stringResource(R.string.record_detail_tab_mindmap),
                        Modifier.fillMaxWidth().pointerInput(Unit, AiPointerDragHandler(scale, offsetX, offsetY, 0)).graphicsLayer(
                            scaleX = scale.floatValue, scaleY = scale.floatValue, translationX = offsetX.floatValue, translationY = offsetY.floatValue,
                        ),
                    )
                    TextButton(onClick = { onShare.invoke() }) { Text(stringResource(R.string.ai_regenerate)) }
                }
            }
        }
    }
    composableLambdaInstance(-1_406_100_104, true, body).invoke(composer, changed and 1)
}
