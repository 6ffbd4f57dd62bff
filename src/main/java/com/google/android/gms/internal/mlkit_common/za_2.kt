package com.google.android.gms.internal.mlkit_common

/** The name the first commit's Kotlin files give BleSession. */
typealias za_2 = BleSession
