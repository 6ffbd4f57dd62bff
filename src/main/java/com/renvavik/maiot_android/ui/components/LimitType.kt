package com.renvavik.maiot_android.ui.components

/** What a usage limit counts: recording time (shown in minutes) or uses (shown as counts). */
enum class LimitType { DURATION, COUNT }
