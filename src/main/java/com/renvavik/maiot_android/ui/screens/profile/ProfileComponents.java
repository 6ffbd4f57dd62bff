/*
 * The settings rows' ProfileInfoRow under the name app.ui.lambda.ComposeLambda calls it by: the
 * same composable as BleTestScreenKt.ProfileInfoRow, in its compiled form.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileComponents {
    private ProfileComponents() {
    }

    public static void ProfileInfoRow(String title, String value, long color, Function0<Unit> onClick, Composer composer, int changed, int defaults) {
        BleTestScreenKt.ProfileInfoRow(title, value, color, onClick, composer, changed, defaults);
    }
}
