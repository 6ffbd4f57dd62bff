/*
 * A click that runs the callback it holds (ui.components.ComposeLambda: kind 3 the dialog's button,
 * 25 the path bar's back, 26 its batch export); a missing callback does nothing. ScanLauncher is
 * the recorder's permission gate (TaskHolder) the scan button hands its step to.
 */
package com.renvavik.maiot_android.ui.components

class CallbackLambda(@JvmField val kind: Int, private val callback: Function0<*>?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}

typealias ScanLauncher = TaskHolder
