package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/** One-off events of the record detail page, sent on RecordDetailViewModel.events. */
sealed class RecordDetailEvent {
    object DismissLoading : RecordDetailEvent()
    object ResetErrorEvent : RecordDetailEvent()
    data class ShowError(val message: String) : RecordDetailEvent()
    /** A message for the HUD, error or not. */
    data class UpdateCache(val message: UiMessage, val isError: Boolean) : RecordDetailEvent()
}
