/*
 * Composable lambda that redraws PermissionDialogs.ConfigExtractingProgress with the stored line
 * and command values and a changed value built from 1.
 */
package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function2;

public final class ParamComposable implements Function2 {
   public final int line;
   public final int command;

   public ParamComposable(int line, int command, int variant) {
      this.line = line;
      this.command = command;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)changedArg).intValue();
      // The caller's flags are not forwarded, so each call uses the same fixed changed value.
      int changed = androidx.compose.runtime.d0_2.x(1);
      PermissionDialogs.ConfigExtractingProgress(this.line, this.command, composer, changed);
      return d8.p_2.a;
   }
}
