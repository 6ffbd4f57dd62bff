/*
 * The mind map's share, launched by DeferredActionLambda case 2 after it set the export flag: the
 * image at the given path goes out with its AIGC label through AiImageShare; completion is then
 * reported and the flag cleared, so the next tap shares again. The share reports no progress, so
 * the caller's Float callback is not called.
 */
package com.renvavik.maiot_android.ui.components.layouts

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.AiImageShare
import java.io.File
import kotlinx.coroutines.CoroutineScope

@Suppress("UNUSED_PARAMETER")
class ShareMindmapAction(
    onResult: (Float) -> Unit,
    private val context: Context,
    private val path: String,
    private val onComplete: () -> Unit,
    private val exporting: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            AiImageShare.shareLabeledImage(context, File(path))
            onComplete()
        } finally {
            exporting.value = false
        }
    }
}
