package com.renvavik.maiot_android.data.manager

/**
 * The step a discovery pass has reached, reported to the caller's onStage; AgreementAction 0
 * passes READING when the user opens an agreement to read it.
 */
enum class ReadingState { CONFIGURATION, SCANNING, CONNECTING, READING, IDENTIFYING }
