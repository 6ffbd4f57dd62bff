package com.renvavik.maiot_android.data.remote

internal suspend fun CompleteResultLambda(
    onComplete: (SummaryResult) -> Unit,
    result: SummaryResult
) {
    onComplete(result)
}
