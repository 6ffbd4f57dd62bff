/*
 * The option sheet's buttons (ComposeLambdaWrapper kind 1): cancel runs onCancel (ClickLambda kind
 * 16); confirm hands the option whose code is selected to onConfirm and closes the sheet
 * (ConfirmSelectionLambda kind 3).
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.MutableState
import model.LanguageItem
import model.code

class ClickLambda(@JvmField val kind: Int, private val action: Function0<*>) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}

class ConfirmSelectionLambda(
    private val options: List<*>,
    private val onCancel: Function0<*>,
    private val selection: MutableState<*>,
    private val onConfirm: Function1<*, *>,
    @JvmField val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val selected = options.firstOrNull { (it as LanguageItem).code == selection.value }
        if (selected != null) (onConfirm as Function1<Any?, Any?>).invoke(selected)
        onCancel.invoke()
    }
}
