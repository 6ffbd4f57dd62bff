/*
 * Auth-screen click handler: when the enabled state reads true, it sets the busy state to true and
 * passes a new task to a0_2.m on the stored scope, an AuthRequestTask for variant 0 and an
 * AuthConfirmTask for any other variant. Both tasks get the same context and the code, busy,
 * message, dialog-title and dialog-shown states, so their outcome reaches the screen through those
 * shared states; invoke itself always returns p_2.a.
 */
package com.renvavik.maiot_android.ui.screens.auth;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import d8.p_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.a0_2;
import kotlinx.coroutines.CoroutineScope;

public final class AuthLaunchAction implements Function0 {
    /**
     * Set once by the constructor; 0 picks the request task and every other value, negatives
     * included, picks the confirm task.
     */
    public final int variant;
    public final CoroutineScope $scope;
    public final State $enabled$delegate;
    public final MutableState $busy$delegate;
    public final Context $context;
    public final MutableState $code$delegate;
    public final MutableState $message$delegate;
    public final MutableState $dialogTitle$delegate;
    public final MutableState $dialogShown$delegate;

    public AuthLaunchAction(CoroutineScope coroutineScope, State state, MutableState mutableState, Context context, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int variant) {
        this.variant = variant;
        this.$scope = coroutineScope;
        this.$enabled$delegate = state;
        this.$busy$delegate = mutableState;
        this.$context = context;
        this.$code$delegate = mutableState2;
        this.$message$delegate = mutableState3;
        this.$dialogTitle$delegate = mutableState4;
        this.$dialogShown$delegate = mutableState5;
    }

    @Override
    public final Object invoke() {
        // Marks the screen busy and launches the job picked by the variant, only while enabled.
        switch (variant) {
            case 0:
                if ((Boolean) this.$enabled$delegate.getValue()) {
                    // Busy is raised before the task is handed to a0_2.m, so it already reads true
                    // by the time the task can run, and the same busy state is passed into the
                    // task.
                    this.$busy$delegate.setValue(Boolean.TRUE);
                    a0_2.m(this.$scope, null, null, new AuthRequestTask(this.$context, this.$code$delegate, this.$busy$delegate, this.$scope, this.$message$delegate, this.$dialogTitle$delegate, this.$dialogShown$delegate, null), 3);
                }
                return p_2.a;
            default:
                if ((Boolean) this.$enabled$delegate.getValue()) {
                    this.$busy$delegate.setValue(Boolean.TRUE);
                    a0_2.m(this.$scope, null, null, new AuthConfirmTask(this.$context, this.$code$delegate, this.$busy$delegate, this.$scope, this.$message$delegate, this.$dialogTitle$delegate, this.$dialogShown$delegate, null), 3);
                }
                return p_2.a;
        }
    }
}
