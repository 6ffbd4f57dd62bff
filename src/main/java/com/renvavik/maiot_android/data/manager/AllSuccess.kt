package com.renvavik.maiot_android.data.manager

/** 全部同步成功 */
data class AllSuccess(val modelCodes: List<String>) : SyncOutcome()
