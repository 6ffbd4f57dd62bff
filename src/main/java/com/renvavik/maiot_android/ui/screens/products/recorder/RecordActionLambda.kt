/* The record detail's transcript and summary actions (ComposeLambdaWrapper kind 4): RecorderViewModelAction (1 original/polished, 2 polish, 3 and 4 summarize). */
package com.renvavik.maiot_android.ui.screens.products.recorder

typealias RecordActionLambda = RecorderViewModelAction
