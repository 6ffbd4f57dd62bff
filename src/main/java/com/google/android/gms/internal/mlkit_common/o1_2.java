/* navigation-compose NavGraphBuilder.composable(route, arguments, deepLinks, enter, exit, popEnter, popExit, content) in its $default form (deepLinks always default). */
package com.google.android.gms.internal.mlkit_common;

import androidx.navigation.NavGraphBuilder;
import androidx.navigation.compose.NavGraphBuilderKt;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class o1_2 {
    private o1_2() {
    }

    /** mask bits: 2 arguments, 8 enter, 16 exit, 32 popEnter (= enter), 64 popExit (= exit) left default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(NavGraphBuilder builder, String route, List arguments, Function1 enter, Function1 exit,
                         Function1 popEnter, Function1 popExit, Function4 content, int mask) {
        Function1 enterT = (mask & 8) != 0 ? null : enter;
        Function1 exitT = (mask & 16) != 0 ? null : exit;
        NavGraphBuilderKt.composable(builder, route, (mask & 2) != 0 || arguments == null ? Collections.emptyList() : arguments,
                Collections.emptyList(), enterT, exitT, (mask & 32) != 0 ? enterT : popEnter, (mask & 64) != 0 ? exitT : popExit, null, content);
    }
}
