/*
 * Reads stored user info on the IO dispatcher, then either fails the sync stage when it is absent
 * or hands the JSON to viewModel.sync.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckLoginAndSyncLambda(private val viewModel: MachineCodeViewModel) {


    suspend fun invokeSuspend() {

        // A null result becomes an empty string, so missing and blank info take the same failure
        // path.
        val userInfoJson = withContext(Dispatchers.IO) { GetUserInfoLambda() } ?: ""
        if (userInfoJson.isBlank()) {
            viewModel.updateStage(AddStatus.SYNC_FAILED, "登录状态已失效，请重新登录")
            return
        }
        viewModel.sync(userInfoJson)

    }


}
