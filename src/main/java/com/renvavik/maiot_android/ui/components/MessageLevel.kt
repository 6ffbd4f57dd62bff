package com.renvavik.maiot_android.ui.components

/** The kind of a StatusHolder message; the HUD picks its icon by it (ordinals as the HUD's branches: a warning icon for WARNING, a spinner for LOADING). */
enum class MessageLevel { SUCCESS, ERROR, WARNING, LOADING }
