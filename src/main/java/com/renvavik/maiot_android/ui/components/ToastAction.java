/*
 * Shows a short toast from the captured context. Kind 0 shows the
 * permission_install_packages_unavailable_message string, and any other kind shows
 * settings_latest_version.
 */
package com.renvavik.maiot_android.ui.components;

import android.content.Context;
import android.widget.Toast;

import com.renvavik.maiot_android.R;

import kotlin.jvm.functions.Function0;

public final class ToastAction implements Function0 {
    public final int kind;
    public final Context context;

    public ToastAction(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                // The literal 0 is Toast.LENGTH_SHORT. getString resolves the message at invoke
                // time, not at construction.
                Toast.makeText(context, context.getString(R.string.permission_install_packages_unavailable_message), 0).show();
                return d8.p_2.a;
            default:
                Context context2 = this.context;
                Toast.makeText(context2, context2.getString(R.string.settings_latest_version), 0).show();
                return d8.p_2.a;
        }
    }
}
