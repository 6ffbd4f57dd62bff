package com.renvavik.maiot_android.ui.components

/** A gate that runs the action once its permission holds (or after the user granted it). */
fun interface DenialReason {
    fun request(action: () -> Unit)

    /** request under the name the camera and recorder screens call it by. */
    fun callback(action: () -> Unit) = request(action)
}
