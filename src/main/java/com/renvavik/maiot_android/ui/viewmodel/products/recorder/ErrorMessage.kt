package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/** An error text as a UI message (the callers build it like a class). */
typealias ErrorMessage = StringMsg
