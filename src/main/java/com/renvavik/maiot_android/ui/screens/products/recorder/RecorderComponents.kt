/*
 * The record detail list's header row (app.ui.lambda.ComposeLambda kind 5), called in compiled
 * form: the recording's time, or nothing while there is no recording.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.entity.RecordingEntity

object RecorderComponents {
    @JvmStatic
    fun RecordingHeader(recording: RecordingEntity?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Text(recording?.usageTime.orEmpty(), Modifier.padding(16.dp)) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
