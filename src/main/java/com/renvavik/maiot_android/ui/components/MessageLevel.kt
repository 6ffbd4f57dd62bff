package com.renvavik.maiot_android.ui.components

/** What a StatusHolder HUD shows: a success, an error or a loading message. */
enum class MessageLevel { SUCCESS, ERROR, LOADING }
