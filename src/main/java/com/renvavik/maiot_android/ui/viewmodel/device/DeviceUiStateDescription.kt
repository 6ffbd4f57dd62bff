package com.renvavik.maiot_android.ui.viewmodel.device

/** The error line under the onboarding stage (DeviceScreenBlocks block 0, in the error colour). */
val DeviceUiState.description: String? get() = errorMessage
