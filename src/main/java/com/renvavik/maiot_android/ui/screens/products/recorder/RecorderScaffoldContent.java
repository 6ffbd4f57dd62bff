/*
 * Composable content that builds a top app bar. It wraps two lambdas with r_2.e, one for actions
 * and one for menu items, and passes them with text and onClick to AuthLayoutsKt.topAppBar. The
 * actions lambda is a ComposeLambda over interactionSource, host, viewModel and state with the tag
 * 5. The menu lambda is a ComposeLambdaWrapper over pressedSource, the three o1_2 states and
 * onLink. Content is built only when P on the composer returns true for the current flags;
 * otherwise S is called.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.components.ComposeLambda;
import com.renvavik.maiot_android.ui.components.ComposeLambdaWrapper;
import com.renvavik.maiot_android.ui.components.TaskHolder;
import com.renvavik.maiot_android.ui.components.layouts.AuthLayoutsKt;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import f1.r_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RecorderScaffoldContent implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final MutableInteractionSource interactionSource;
    public final Function1 onLink;
    public final MutableInteractionSource pressedSource;
    public final RecorderBluetoothViewModel viewModel;
    public final MutableState stateH;
    public final MutableState stateJ;
    /**
     * state and stateI are declared as v3_2 but are filled from o1_2 constructor arguments, so
     * those assignments depend on o1_2 being assignable to v3_2.
     */
    public final State state;
    public final State stateI;

    public final TaskHolder host;

    /**
     * The argument order differs from the field order: state comes before pressedSource, and
     * stateH, stateI and stateJ follow. All four share the type o1_2, so swapping them at a call
     * site compiles and passes the wrong state.
     */
    public RecorderScaffoldContent(String text, Function0 onClick, MutableInteractionSource interactionSource, TaskHolder host, RecorderBluetoothViewModel viewModel, MutableState state, MutableInteractionSource pressedSource, MutableState stateH, MutableState stateI, MutableState stateJ, Function1 onLink) {
        this.text = text;
        this.onClick = onClick;
        this.interactionSource = interactionSource;
        this.host = host;
        this.viewModel = viewModel;
        this.state = state;
        this.pressedSource = pressedSource;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.onLink = onLink;
    }

    @Override
    public final Object invoke(Object composer, Object composerImpl) {
        Composer comp = (Composer) composer;
        int flags = (Integer) composerImpl;

        if (comp.shouldExecute(((flags & 3) != 2), (flags & 1))) {
            // The actions lambda goes to ComposeLambda with the tag 5. It is wrapped through r_2.e
            // with its own fixed integer and the current composer before reaching topAppBar.
            Function2 actionsLambda = r_2.e(
                    -1141968959,
                    new ComposeLambda(
                            this.interactionSource,
                            this.host,
                            this.viewModel,
                            this.state,
                            5
                    ),
                    comp
            );

            // The menu lambda gets its own fixed integer, distinct from the one used for the
            // actions lambda. It closes over the pressed interaction source, the three states and
            // onLink.
            Function3 menuItemsLambda = r_2.e(
                    -2066270614,
                    new ComposeLambdaWrapper(
                            this.pressedSource,
                            this.stateH,
                            this.stateI,
                            this.stateJ,
                            this.onLink
                    ),
                    comp
            );

            // Only text, onClick and the two lambdas vary. The remaining positional arguments are
            // a null, false, two 0L values, the composer and two constant ints.
            AuthLayoutsKt.topAppBar(
                    this.text,
                    null,
                    this.onClick,
                    actionsLambda,
                    menuItemsLambda,
                    false,
                    0L,
                    0L,
                    comp,
                    27648,
                    226
            );
        } else {
            comp.skipToGroupEnd();
        }
        return d8.p_2.a;
    }
}
