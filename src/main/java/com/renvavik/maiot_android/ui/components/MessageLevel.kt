package com.renvavik.maiot_android.ui.components

/** The kind of a StatusHolder message; the HUD picks its icon by it (a spinner for LOADING). */
enum class MessageLevel { SUCCESS, ERROR, WARNING, LOADING }
