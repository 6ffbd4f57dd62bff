/*
 * Auth-screen action that forwards twelve captured values to jc.b (variants 0 and 1) or lc.b
 * (variants 2 and 3). The four constructors take the same types in different orders, and that
 * order alone decides the variant, so a call site's argument order selects the behaviour. Variants
 * 0 and 2 act only when the enabled state is true and the requested state is false; variants 1 and
 * 3 call through with no checks. Every path returns p_2.a.
 */
package com.renvavik.maiot_android.ui.screens.auth;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.google.android.gms.internal.mlkit_common.jc;
import com.google.android.gms.internal.mlkit_common.lc;

import d8.p_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class AuthSyncAction implements Function0 {
    public final int variant;
    public final MutableState $busy$delegate;
    public final MutableState $code$delegate;
    public final Context $context;
    public final MutableState $dialogShown$delegate;
    public final MutableState $dialogTitle$delegate;
    public final MutableState $email$delegate;
    public final State $enabled$delegate;
    public final MutableState $message$delegate;
    public final Function0 $onLoginSuccess;
    public final MutableState $password$delegate;
    public final MutableState $requested$delegate;
    public final CoroutineScope $scope;

    /**
     * Variant 1: begins with the Context and then the scope; the first MutableState becomes the requested
     * state and the second the busy state.
     */
    public AuthSyncAction(Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, State state, MutableState mutableState3, Function0 function0, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.variant = 1;
        this.$context = context;
        this.$scope = coroutineScope;
        this.$requested$delegate = mutableState;
        this.$busy$delegate = mutableState2;
        this.$enabled$delegate = state;
        this.$code$delegate = mutableState3;
        this.$onLoginSuccess = function0;
        this.$email$delegate = mutableState4;
        this.$password$delegate = mutableState5;
        this.$dialogTitle$delegate = mutableState6;
        this.$message$delegate = mutableState7;
        this.$dialogShown$delegate = mutableState8;
    }

    /**
     * Variant 0: the enabled state, requested state, Context and scope come first, in that order.
     */
    public AuthSyncAction(State state, MutableState mutableState, Context context, CoroutineScope coroutineScope, MutableState mutableState2, MutableState mutableState3, Function0 function0, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.variant = 0;
        this.$enabled$delegate = state;
        this.$requested$delegate = mutableState;
        this.$context = context;
        this.$scope = coroutineScope;
        this.$busy$delegate = mutableState2;
        this.$code$delegate = mutableState3;
        this.$onLoginSuccess = function0;
        this.$email$delegate = mutableState4;
        this.$password$delegate = mutableState5;
        this.$dialogTitle$delegate = mutableState6;
        this.$message$delegate = mutableState7;
        this.$dialogShown$delegate = mutableState8;
    }

    /**
     * Variant 2: like variant 0, except that the scope comes third and the Context fifth, after
     * the busy state.
     */
    public AuthSyncAction(State state, MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, Context context, MutableState mutableState3, Function0 function0, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.variant = 2;
        this.$enabled$delegate = state;
        this.$requested$delegate = mutableState;
        this.$scope = coroutineScope;
        this.$busy$delegate = mutableState2;
        this.$context = context;
        this.$code$delegate = mutableState3;
        this.$onLoginSuccess = function0;
        this.$email$delegate = mutableState4;
        this.$password$delegate = mutableState5;
        this.$dialogTitle$delegate = mutableState6;
        this.$message$delegate = mutableState7;
        this.$dialogShown$delegate = mutableState8;
    }

    /**
     * Variant 3: starts with the scope, then the requested state, the Context, the busy state and
     * the enabled state.
     */
    public AuthSyncAction(CoroutineScope coroutineScope, MutableState mutableState, Context context, MutableState mutableState2, State state, MutableState mutableState3, Function0 function0, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.variant = 3;
        this.$scope = coroutineScope;
        this.$requested$delegate = mutableState;
        this.$context = context;
        this.$busy$delegate = mutableState2;
        this.$enabled$delegate = state;
        this.$code$delegate = mutableState3;
        this.$onLoginSuccess = function0;
        this.$email$delegate = mutableState4;
        this.$password$delegate = mutableState5;
        this.$dialogTitle$delegate = mutableState6;
        this.$message$delegate = mutableState7;
        this.$dialogShown$delegate = mutableState8;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 both use jc.b, and variants 2 and 3 both use lc.b. Within each pair,
        // the variants differ in the guard and in the order of the four states passed as arguments
        // three to six.
        switch (variant) {
            case 0:
                // Only submits when enabled and not already requested.
                if ((Boolean) this.$enabled$delegate.getValue()) {
                    if (!(Boolean) this.$requested$delegate.getValue()) {
                        // The guarded form passes busy, code, enabled and requested as arguments
                        // three to six. When either check fails, nothing is called and no state
                        // changes.
                        jc.b(this.$context, this.$scope, this.$busy$delegate, this.$code$delegate, this.$enabled$delegate, this.$requested$delegate, this.$onLoginSuccess, this.$email$delegate, this.$password$delegate, this.$dialogTitle$delegate, this.$message$delegate, this.$dialogShown$delegate);
                    }
                }
                return p_2.a;
            case 1:
                // The unguarded form passes requested, busy, enabled and code as arguments three
                // to six, so jc.b receives a different state in each of those slots than it does
                // in variant 0.
                jc.b(this.$context, this.$scope, this.$requested$delegate, this.$busy$delegate, this.$enabled$delegate, this.$code$delegate, this.$onLoginSuccess, this.$email$delegate, this.$password$delegate, this.$dialogTitle$delegate, this.$message$delegate, this.$dialogShown$delegate);
                break;
            case 2:
                if ((Boolean) this.$enabled$delegate.getValue()) {
                    if (!(Boolean) this.$requested$delegate.getValue()) {
                        // Same guard and argument order as variant 0, but handed to lc.b.
                        lc.b(this.$context, this.$scope, this.$busy$delegate, this.$code$delegate, this.$enabled$delegate, this.$requested$delegate, this.$onLoginSuccess, this.$email$delegate, this.$password$delegate, this.$dialogTitle$delegate, this.$message$delegate, this.$dialogShown$delegate);
                    }
                }
                return p_2.a;
            default:
                // Same unguarded argument order as variant 1, handed to lc.b; any variant value
                // other than 0, 1 or 2 lands here.
                lc.b(this.$context, this.$scope, this.$requested$delegate, this.$busy$delegate, this.$enabled$delegate, this.$code$delegate, this.$onLoginSuccess, this.$email$delegate, this.$password$delegate, this.$dialogTitle$delegate, this.$message$delegate, this.$dialogShown$delegate);
                break;
        }
        return p_2.a;
    }
}
