package com.renvavik.maiot_android.data.manager

/** Passed by AgreementAction 0 when the user opens an agreement to read it. */
enum class ReadingState { READING }
