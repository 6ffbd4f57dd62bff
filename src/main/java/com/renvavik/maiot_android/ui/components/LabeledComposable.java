/*
 * Composable lambda that calls PermissionDialogs.ConfirmDialog with eight captured values; both
 * variant branches make the same call, so the variant has no visible effect.
 */
package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledComposable implements Function2 {
   public final int variant;
   public final boolean visible;
   public final String modelClass;
   public final String segment;
   public final String accountId;
   public final String content;
   public final Function0 onConfirm;
   public final Function0 onClick;
   public final boolean gameId;
   /**
    * settingsHost is not a dialog argument and only seeds the changed value, while coroutineScope
    * is passed last, after the composer and that changed value.
    */
   public final int settingsHost;
   public final int coroutineScope;

   /**
    * All values are stored as given, with no null checks on the strings or actions.
    */
   public LabeledComposable(boolean visible, String modelClass, String segment, String accountId, String content, Function0 onConfirm, Function0 onClick, boolean gameId, int settingsHost, int coroutineScope, int variant) {
      this.variant = variant;
      this.visible = visible;
      this.modelClass = modelClass;
      this.segment = segment;
      this.accountId = accountId;
      this.content = content;
      this.onConfirm = onConfirm;
      this.onClick = onClick;
      this.gameId = gameId;
      this.settingsHost = settingsHost;
      this.coroutineScope = coroutineScope;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer;
      int changed;
      switch(this.variant) {
      case 0:
         composer = (androidx.compose.runtime.Composer)composerArg;
         ((Number)changedArg).intValue();
         changed = this.settingsHost;
         // ORing with 1 sets the lowest bit: a settingsHost of 0 gives 1, and 5 stays 5, before
         // d0_2.x is applied.
         changed = androidx.compose.runtime.d0_2.x(changed | 1);
         // The first eight dialog arguments follow constructor order from visible through gameId.
         PermissionDialogs.ConfirmDialog(this.visible, this.modelClass, this.segment, this.accountId, this.content, this.onConfirm, this.onClick, this.gameId, composer, changed, this.coroutineScope);
         break;
      default:
         composer = (androidx.compose.runtime.Composer)composerArg;
         ((Number)changedArg).intValue();
         changed = this.settingsHost;
         changed = androidx.compose.runtime.d0_2.x(changed | 1);
         PermissionDialogs.ConfirmDialog(this.visible, this.modelClass, this.segment, this.accountId, this.content, this.onConfirm, this.onClick, this.gameId, composer, changed, this.coroutineScope);
      }

      return d8.p_2.a;
   }
}
