/*
 * Draws one label inside a caller's composer: the transcribed string when isTranscribed is true,
 * otherwise the transcribe string.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

/** The files sheet's transcribe row label (RecorderBottomSheetContent): it tells whether the file was transcribed already. */
class Sentence(private val isTranscribed: Boolean, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // stringResource only runs during composition, so the text sits in a composable lambda.
        val body: @Composable () -> Unit = {
            Text(stringResource(if (isTranscribed) R.string.recorder_transcribed else R.string.recorder_transcribe))
        }
        // Wrapped with key -1 and tracking on, the lambda runs with the caller's composer and
        // changed bits.
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
