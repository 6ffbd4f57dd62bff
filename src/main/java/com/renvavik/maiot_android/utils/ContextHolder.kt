/* The application context holder under the name runtime.ComposeLambda reads it by: AppContextHolder. */
package com.renvavik.maiot_android.utils

typealias ContextHolder = com.renvavik.maiot_android.data.manager.AppContextHolder
