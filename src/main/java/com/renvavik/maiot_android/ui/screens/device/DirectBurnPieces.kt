package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The direct-burn pieces the shared component lambda (ComponentLambda) calls in compiled form
 * through DirectBurnScreensKt: a check-list row, and the argument-less blocks of the connect page,
 * which draw an empty full-width slot.
 */
object DirectBurnPieces {
    /** One row of the "before connecting" check list: a check mark and its text. */
    @JvmStatic
    fun checkItem(text: String, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("✓", Modifier.padding(end = 8.dp))
                Text(text)
            }
        }
        composableLambdaInstance(-1_406_400_001, true, body).invoke(composer, changed)
    }

    /** An argument-less block: an empty full-width slot. */
    @JvmStatic
    fun block(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Box(Modifier.fillMaxWidth()) }
        composableLambdaInstance(-1_406_400_002, true, body).invoke(composer, changed)
    }
}
