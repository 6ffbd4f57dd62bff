package com.renvavik.maiot_android.ui.viewmodel.device

import com.google.android.gms.internal.mlkit_common.wb_2

/** Provides the view models' dependencies: the store of the signed-in account's access token. */
object AppModule {
    fun provideTokenStore(): AppModule = this

    /** The current access token, "" when signed out. */
    fun getCurrentToken(): String {
        if (wb_2.b == null) {
            wb_2.b = wb_2.a?.getString("jwt_access_token", null)
        }
        return wb_2.b.orEmpty()
    }
}
