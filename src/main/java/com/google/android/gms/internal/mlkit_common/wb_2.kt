/*
 * Holds the login token: the auth preferences (maiot_auth_pref) and the JWT read from them.
 * MaiotApplication fills both once; login and logout write the token back.
 */
package com.google.android.gms.internal.mlkit_common

import android.content.SharedPreferences

object wb_2 {
    @JvmField
    var a: SharedPreferences? = null

    @Volatile
    @JvmField
    var b: String? = null
}
