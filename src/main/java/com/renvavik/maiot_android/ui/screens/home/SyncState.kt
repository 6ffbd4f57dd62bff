package com.renvavik.maiot_android.ui.screens.home

/** What the data-loading screen shows: idle/loaded (HomeRoute), syncing or failed (ResultStatus). */
abstract class SyncState

/** A state with a message: SyncingStatus or FailedStatus. */
abstract class ResultStatus : SyncState()
