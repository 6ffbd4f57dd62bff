/*
 * Pairs a coroutine Mutex with a mutable count of references.
 */
package com.renvavik.maiot_android.utils

import kotlinx.coroutines.sync.Mutex

data class FileLock(val mutex: Mutex = Mutex(), var references: Int = 0)
