/* The model-download states as the config download card (ComposeLambdaWrapper kind 0) reads them: the failure, and a step's place in the queue. */
package com.renvavik.maiot_android.data.manager

typealias ModelError = Error

val Extracting.current get() = queueIndex
val Extracting.total get() = queueTotal
val Downloading.current get() = queueIndex
val Downloading.total get() = queueTotal
