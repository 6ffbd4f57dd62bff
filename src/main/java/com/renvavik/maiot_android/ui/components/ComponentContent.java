/*
 * Composable lambda that chooses one of eight UI pieces by variant and passes each the stored
 * Function0. Variants 0, 3, 4, 5 and 7 delegate to another composable with a changed value derived
 * from 1, while 1, 2 and 6 check the composer themselves and build a button, text button or top
 * bar directly. Every path returns the same result object.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.foundation.layout.a2_2;
import androidx.compose.foundation.layout.k2_2;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.y6_2;
import androidx.compose.runtime.Composer;

import com.google.android.gms.internal.mlkit_common.mc;
import com.google.android.gms.internal.mlkit_vision_barcode.sc;
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothComposablesKt;
import com.renvavik.maiot_android.ui.components.layouts.AuthLayoutsKt;
import com.renvavik.maiot_android.ui.screens.profile.HelpContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentContent implements Function2 {
   public final int variant;
   public final Function0 content;

   /**
    * The leading int is discarded, so this form and the two-argument constructor build identical
    * objects.
    */
   public ComponentContent(int ignored, int variant, Function0 content) {
      this.variant = variant;
      this.content = content;
   }

   /**
    * The first argument must be the runtime composer type, and for variants 1, 2 and 6 the second
    * must be an Integer, since both are cast without checks.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer;
      Composer composerImpl;
      int changed;
      int flags;
      switch(this.variant) {
      case 0:
         composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         // Delegating variants pass a fixed changed value built from 1 rather than forwarding the
         // caller's flags.
         changed = androidx.compose.runtime.d0_2.x(1);
         PermissionDialogs.ConfigSuccessDialog(this.content, composer, changed);
         break;
      case 1:
         composer = (Composer)composerArg;
         flags = (Integer)changedArg;
         composerImpl = composer;
         // Only compose when the parameters changed or recomposition is forced
         if(composerImpl.shouldExecute((flags & 3) != 2, flags & 1)) {
            // Spacing is given as 18 on the first and third sides and 0 on the second and fourth,
            // and the stored action goes first into y6_2.b, with PermissionDialogs.buttonContent
            // as the content.
            androidx.compose.ui.Modifier modifier = k2_2.d(androidx.compose.ui.r_2.a, 48);
            androidx.compose.foundation.shape.CornerBasedShape textStyle = MaterialTheme.INSTANCE.getShapes(composerImpl, 6).getSmall();
            float horizontal = 18;
            float vertical = 0;
            a2_2 padding = new a2_2(horizontal, vertical, horizontal, vertical);
            androidx.compose.runtime.internal.ComposableLambda buttonContent = PermissionDialogs.buttonContent;
            y6_2.b(this.content, modifier, false, textStyle, null, null, null, padding, null, buttonContent, composerImpl, 817889328, 372);
         } else {
            composerImpl.skipToGroupEnd();
         }

         // Variants that check the composer return here directly; delegating ones break out to the
         // shared return at the end.
         return d8.p_2.a;
      case 2:
         composer = (Composer)composerArg;
         flags = (Integer)changedArg;
         composerImpl = composer;
         if(composerImpl.shouldExecute((flags & 3) != 2, flags & 1)) {
            androidx.compose.runtime.internal.ComposableLambda textButtonContent = PermissionDialogs.textButtonContent;
            // Same pattern with y6_2.i: only the action and PermissionDialogs.textButtonContent
            // are supplied, and every other slot is null or false.
            y6_2.i(this.content, null, false, null, null, null, null, null, null, textButtonContent, composerImpl, 805306368, 510);
         } else {
            composerImpl.skipToGroupEnd();
         }

         return d8.p_2.a;
      case 3:
         composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         BluetoothComposablesKt.EmptyDeviceState(this.content, composer, changed);
         break;
      case 4:
         composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         BluetoothComposablesKt.ScanFooter(this.content, composer, changed);
         break;
      case 5:
         composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         mc.a(this.content, composer, changed);
         break;
      case 6:
         composer = (Composer)composerArg;
         flags = (Integer)changedArg;
         composerImpl = composer;
         if(composerImpl.shouldExecute((flags & 3) != 2, flags & 1)) {
            // The bar title comes from the recorder_product_manage string resource and the stored
            // action is the third argument; the remaining arguments are null, false or zero.
            AuthLayoutsKt.TopAppBar(sc.b(composerImpl, com.renvavik.maiot_android.R.string.recorder_product_manage), null, this.content, null, null, false, 0L, 0L, composerImpl, 0, 250);
         } else {
            composerImpl.skipToGroupEnd();
         }

         return d8.p_2.a;
      default:
         composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         HelpContentKt.HelpContent(this.content, composer, changed);
      }

      return d8.p_2.a;
   }

   public ComponentContent(int variant, Function0 content) {
      this.variant = variant;
      this.content = content;
   }
}
