package com.renvavik.maiot_android.ui.viewmodel.device

/** The stage an add-device flow is in, or the failure it ended in. */
enum class AddStatus {
    IDLE,
    LOADING_CONFIG,
    CONFIG_FAILED,
    BLUETOOTH_OFF,
    PERMISSION_MISSING,
    SEARCHING,
    SEARCH_FAILED,
    CONNECTING,
    CONNECT_FAILED,
    NOTIFY_READY,
    READING,
    READ_FAILED,
    VERIFYING,
    VERIFY_FAILED,
    ADDING,
    SYNC_FAILED,
    SUCCESS,
}
