/*
 * lifecycle-runtime-compose's LifecycleStartEffect body under its obfuscated name: b(owner, scope,
 * effects) with an explicit composer runs effects on each start of owner's lifecycle and the stop
 * effect it returns on stop, handed on to LifecycleStartEffect keyed on its three arguments.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

object cf {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(owner: LifecycleOwner, scope: LifecycleStartStopEffectScope, effects: Function1<*, *>, composer: Composer, changed: Int) {
        val onStart = effects as LifecycleStartStopEffectScope.() -> LifecycleStopOrDisposeEffectResult
        val body: @Composable () -> Unit = { LifecycleStartEffect(owner, scope, effects, lifecycleOwner = owner, effects = onStart) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
