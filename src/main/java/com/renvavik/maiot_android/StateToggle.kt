// App class: merged no-argument lambdas over a Boolean state; kind 6 opens (true), 7 closes (false) the sign-in screen's language menu.
package com.renvavik.maiot_android

import androidx.compose.runtime.MutableState

@Suppress("UNCHECKED_CAST")
class StateToggle(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (state as MutableState<Boolean>).value = kind == 6
    }
}
