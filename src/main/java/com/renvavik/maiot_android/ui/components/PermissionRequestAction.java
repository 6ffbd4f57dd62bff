/*
 * Runs one permission-gate step as a Function0. Each of the two constructors fixes kind and gives
 * the shared Object fields different types. Kind 0 is the disclosure-confirm path: it logs the
 * purpose and permissions, hides the disclosure, and then either aborts when there is no Activity
 * or starts an XXPermissions request. On abort it clears pending state and runs the finish
 * callback. When a request starts, its result handler receives the same purpose, list, tag and
 * state holders. Kind 1 forwards its context, coroutine scope, six state holders and callback
 * unchanged to kc.b.
 */
package com.renvavik.maiot_android.ui.components;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.google.android.gms.internal.mlkit_common.kc;
import com.hjq.permissions.XXPermissions;
import com.renvavik.maiot_android.utils.AppLogger;
import com.renvavik.maiot_android.utils.PermissionPurpose;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class PermissionRequestAction implements Function0 {
    public final int kind;
    public final Context context;
    /**
     * Holds a PermissionPurpose for kind 0 and a coroutine scope for kind 1. The cast in invoke
     * depends on which constructor was used.
     */
    public final Object purposeOrScope;
    public final MutableState disclosureVisible;
    public final MutableState pendingState;
    public final MutableState onFinishedState;
    public final MutableState resultState;
    /**
     * Holds an Activity, which may be null, for kind 0 and a state holder for kind 1.
     */
    public final Object activityOrState;
    public final Object permissionsOrState;
    /**
     * Holds the log tag string, which may be null, for kind 0 and a Function0 for kind 1.
     */
    public final Object tagOrCallback;

    public PermissionRequestAction(PermissionPurpose permissionPurpose, Activity activity, List list, Context context, String str, MutableState observableValue, MutableState observableValue2, MutableState observableValue3, MutableState observableValue4) {
        this.kind = 0;
        this.purposeOrScope = permissionPurpose;
        this.activityOrState = activity;
        this.permissionsOrState = list;
        this.context = context;
        this.tagOrCallback = str;
        this.disclosureVisible = observableValue;
        this.pendingState = observableValue2;
        this.onFinishedState = observableValue3;
        this.resultState = observableValue4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PermissionPurpose permissionPurpose = (PermissionPurpose) this.purposeOrScope;
                Activity activity = (Activity) this.activityOrState;
                List list = (List) this.permissionsOrState;
                Context context = this.context;
                String str = (String) this.tagOrCallback;
                String formatPermissionList = DisclosureTracker.formatPermissionList(context, list);
                // The log records only whether an Activity is present, not which one.
                DisclosureTracker.logPermissionDebug(str, "disclosure_confirm purpose=" + permissionPurpose + " activity=" + (activity != null) + " permissions=" + formatPermissionList);
                this.disclosureVisible.setValue(Boolean.FALSE);
                MutableState observableValue = this.pendingState;
                // The value of onFinishedState must be a Function0. It is invoked directly on
                // abort and otherwise handed to the result handler.
                State state = this.onFinishedState;
                // With no Activity, no system request can start, so the gate finishes immediately.
                // Pending state is cleared first and the finish callback runs after it.
                if (activity == null) {
                    // The tag falls back to PermissionGate when none was given.
                    AppLogger.INSTANCE.errorWithCause(str == null ? "PermissionGate" : str, "request_abort purpose=" + permissionPurpose + " reason=activity_null", null);
                    observableValue.setValue(null);
                    ((Function0) state.getValue()).invoke();
                } else {
                    DisclosureTracker.logPermissionDebug(str, "system_request_start purpose=" + permissionPurpose + " permissions=" + e8.o_2.z(list, null, null, null, null, 63));
                    // The outcome reaches the handler object, not this method. That handler is
                    // given pendingState, resultState and the finish callback to update.
                    XXPermissions.with(activity).permission(list).request(new RuntimePermissionCallback(permissionPurpose, list, context, str, observableValue, this.resultState, state));
                }
                return d8.p_2.a;
            default:
                kc.b(this.context, (kotlinx.coroutines.CoroutineScope) this.purposeOrScope, this.disclosureVisible, this.pendingState, this.onFinishedState, this.resultState, (MutableState) this.activityOrState, (MutableState) this.permissionsOrState, (Function0) this.tagOrCallback);
                return d8.p_2.a;
        }
    }

    /**
     * Constructor for kind 1. Here purposeOrScope holds the coroutine scope, activityOrState and
     * permissionsOrState hold state holders, and tagOrCallback holds a callback.
     */
    public PermissionRequestAction(Context context, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState observableValue, MutableState observableValue2, MutableState observableValue3, MutableState observableValue4, MutableState observableValue5, MutableState observableValue6, Function0 function0) {
        this.kind = 1;
        this.context = context;
        this.purposeOrScope = coroutineScope;
        this.disclosureVisible = observableValue;
        this.pendingState = observableValue2;
        this.onFinishedState = observableValue3;
        this.resultState = observableValue4;
        this.activityOrState = observableValue5;
        this.permissionsOrState = observableValue6;
        this.tagOrCallback = function0;
    }
}
