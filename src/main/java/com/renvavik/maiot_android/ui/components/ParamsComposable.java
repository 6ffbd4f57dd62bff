/*
 * Composable lambda that calls PermissionDialogs.UpgradeLimitDialog with captured arguments; both
 * variant branches make the identical call, so variant does not change the result.
 */
package com.renvavik.maiot_android.ui.components;

import com.renvavik.maiot_android.data.manager.DenyReason;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamsComposable implements Function2 {
   public final int variant;
   public final boolean visible;
   public final DenyReason manager;
   public final LimitType state;
   public final int customLabel;
   public final int onDismiss;
   public final Function0 suggestion;
   public final Function0 content;
   public final int title;

   /**
    * The int stored as title is not passed as a dialog argument and only seeds the changed value,
    * while customLabel and onDismiss go in as the fourth and fifth dialog arguments.
    */
   public ParamsComposable(boolean visible, DenyReason manager, LimitType state, int customLabel, int onDismiss, Function0 suggestion, Function0 content, int title, int variant) {
      this.variant = variant;
      this.visible = visible;
      this.manager = manager;
      this.state = state;
      this.customLabel = customLabel;
      this.onDismiss = onDismiss;
      this.suggestion = suggestion;
      this.content = content;
      this.title = title;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.variant) {
      case 0:
         androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
         ((Number)changedArg).intValue();
         int changed = this.title;
         // ORing with 1 forces the lowest bit on: a title of 6 becomes 7 before it reaches d0_2.x,
         // and 7 stays 7.
         changed = androidx.compose.runtime.d0_2.x(changed | 1);
         // Arguments follow constructor order except title, with the composer and changed value
         // last.
         PermissionDialogs.UpgradeLimitDialog(this.visible, this.manager, this.state, this.customLabel, this.onDismiss, this.suggestion, this.content, composer, changed);
         break;
      default:
         androidx.compose.runtime.Composer otherComposer = (androidx.compose.runtime.Composer)composerArg;
         ((Number)changedArg).intValue();
         int otherChanged = this.title;
         otherChanged = androidx.compose.runtime.d0_2.x(otherChanged | 1);
         PermissionDialogs.UpgradeLimitDialog(this.visible, this.manager, this.state, this.customLabel, this.onDismiss, this.suggestion, this.content, otherComposer, otherChanged);
      }

      return d8.p_2.a;
   }
}
