package com.renvavik.maiot_android.ui.components.dialogs

/**
 * What the status overlay shows: a text or a string resource, and how long it stays before it
 * closes by itself (null: until the state is cleared).
 */
abstract class DialogState {
    abstract val message: String?
    abstract val messageRes: Int?
    open val autoDismissMs: Long? get() = null
}
