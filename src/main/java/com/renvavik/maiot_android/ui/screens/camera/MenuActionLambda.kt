/*
 * A dropdown item's click in RecorderPanelLambda's menu (kinds 1-4: edit, delete, copy, more):
 * closes the menu whose expanded flag state holds, then runs the item's action.
 */
package com.renvavik.maiot_android.ui.screens.camera

import androidx.compose.runtime.MutableState

class MenuActionLambda(private val action: Function0<*>, private val state: MutableState<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = false
        action.invoke()
    }
}
