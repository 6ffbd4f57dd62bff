package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.components.dialogs.AutoDismissCoroutine
import com.renvavik.maiot_android.ui.components.dialogs.DialogItemBase
import com.renvavik.maiot_android.ui.components.dialogs.DialogState
import com.renvavik.maiot_android.ui.components.dialogs.ErrorState
import com.renvavik.maiot_android.ui.components.dialogs.SuccessState

/** The status overlay (loading, success, error) of refresh and bind. */
object ec {
    /** The overlay's body: a spinner, a tick or a cross, and the state's message. */
    @JvmStatic
    @Composable
    fun b(state: DialogState) {
        Column(
            Modifier.background(Color(0xCC000000), RoundedCornerShape(12.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (state) {
                is SuccessState -> Icon(Icons.Filled.Check, null, Modifier.size(40.dp), tint = Color.White)
                is ErrorState -> Icon(Icons.Filled.Close, null, Modifier.size(40.dp), tint = Color.White)
                else -> CircularProgressIndicator(Modifier.size(40.dp), color = Color.White)
            }
            Spacer(Modifier.height(12.dp))
            Text(state.message ?: state.messageRes?.let { stringResource(it) } ?: "", color = Color.White)
        }
    }

    /** Shows state over the screen while it is non-null; success and error call onDismiss after their time. */
    @JvmStatic
    @Composable
    fun c(state: DialogState?, onDismiss: () -> Unit) {
        if (state == null) return
        LaunchedEffect(state) { AutoDismissCoroutine(state as? DialogItemBase, onDismiss).invoke(this) }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { b(state) }
    }

    /** c in its compiled form, as runtime.ComposeLambda kind 4 calls it (a JVM name of its own: the composable c compiles to the same signature). */
    @JvmStatic
    @JvmName("cWithComposer")
    fun c(state: DialogState?, onDismiss: Function0<*>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { c(state) { onDismiss.invoke() } }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /** The status icon (IconPainterContent's call form): the vector at 40 dp in the packed colour tint. */
    @JvmStatic
    fun a(icon: ImageVector, tint: Long, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Icon(icon, null, Modifier.size(40.dp), tint = Color(tint.toULong())) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
