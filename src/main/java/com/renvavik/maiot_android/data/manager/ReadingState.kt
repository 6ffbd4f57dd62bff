package com.renvavik.maiot_android.data.manager

/** The step a discovery pass has reached, reported to the caller's onStage. */
enum class ReadingState { CONFIGURATION, SCANNING, CONNECTING, READING, IDENTIFYING }
