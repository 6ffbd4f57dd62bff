/* A menu's open and dismiss actions on its expanded flag (ComposeLambdaWrapper kind 2): kind 18 opens it, 19 closes it. */
package com.renvavik.maiot_android

import androidx.compose.runtime.MutableState

class StateActionLambda(private val state: MutableState<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = kind == 18
    }
}
