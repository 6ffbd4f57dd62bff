/* rememberNavController's restore lambda (see NavControllerSaver.kt): a new controller with the saved state restored. */
package androidx.navigation.compose;

import android.content.Context;
import android.os.Bundle;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

public final class y_2 implements Function1<Bundle, NavHostController> {
    private final Context context;

    public y_2(Context context) {
        this.context = context;
    }

    @Override
    public NavHostController invoke(Bundle state) {
        NavHostController controller = z_2.create(context);
        controller.restoreState(state);
        return controller;
    }
}
