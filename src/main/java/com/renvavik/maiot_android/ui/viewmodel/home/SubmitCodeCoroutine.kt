/*
 * The manual-add dialog's submit (runtime.j2_2 kind 7): binds the typed code through
 * manualCodeBind. deviceId is the account the bind goes to, the phone number syncData stores in
 * currentFilter.
 */
package com.renvavik.maiot_android.ui.viewmodel.home

import kotlinx.coroutines.CoroutineScope

@Suppress("UNUSED_PARAMETER")
fun SubmitCodeCoroutine(code: String, viewModel: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = { viewModel.manualCodeBind(code) }

val HomeViewModel.deviceId: String get() = currentFilter
