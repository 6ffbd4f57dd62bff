/*
 * The record detail's translate step as runtime.j2_2 kind 12 launches it: TranslateContentLambda
 * (the permission check, then translateText) over the record's transcript. ResourceMessage is the
 * resource-text message, record the detail state's recording.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope

@Suppress("UNUSED_PARAMETER")
fun TranslateRecordCoroutine(viewModel: RecordDetailViewModel, content: String, lang: LanguageItem, completion: Any?): suspend CoroutineScope.() -> Unit =
    { TranslateContentLambda(viewModel, content, lang)() }

typealias ResourceMessage = ResourceMsg

val RecordUiState.record get() = recording
