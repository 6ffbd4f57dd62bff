package com.renvavik.maiot_android.ui.components.layouts

/** What a shared text or file comes from: the transcript, its polish, translation or summary, or the audio. */
enum class ProcessingMode { TRANSCRIBE, POLISHED, TRANSLATION, SUMMARY, AUDIO }
