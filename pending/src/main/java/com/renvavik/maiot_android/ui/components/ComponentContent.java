/*
 * Composable lambda that chooses one of eight UI pieces by variant and passes each the stored
 * Function0. Variants 0, 3, 4, 5 and 7 delegate to another composable with a changed value derived
 * from 1, while 1, 2 and 6 check the composer themselves and build a button, text button or top
 * bar directly. Every path returns the same result object.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.foundation.layout.a2_2;
import androidx.compose.foundation.layout.k2_2;
import androidx.compose.material3.m7_2;
import androidx.compose.material3.n7_2;
import androidx.compose.material3.y6_2;

import com.google.android.gms.internal.mlkit_common.mc;
import com.google.android.gms.internal.mlkit_vision_barcode.sc;
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothComposables;
import com.renvavik.maiot_android.ui.components.layouts.AuthLayoutsKt;
import com.renvavik.maiot_android.ui.screens.profile.BleTestScreenKt;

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
      androidx.compose.runtime.n_2 composer;
      androidx.compose.runtime.u_2 composerImpl;
      int changed;
      int flags;
      switch(this.variant) {
      case 0:
         composer = (androidx.compose.runtime.n_2)composerArg;
         ((Number)changedArg).intValue();
         // Delegating variants pass a fixed changed value built from 1 rather than forwarding the
         // caller's flags.
         changed = androidx.compose.runtime.d0_2.x(1);
         PermissionDialogs.ConfigSuccessDialog(this.content, composer, changed);
         break;
      case 1:
         composer = (androidx.compose.runtime.n_2)composerArg;
         flags = (Integer)changedArg;
         composerImpl = (androidx.compose.runtime.u_2)composer;
         // Only compose when the parameters changed or recomposition is forced
         if(composerImpl.P(flags & 1, (flags & 3) != 2)) {
            // Spacing is given as 18 on the first and third sides and 0 on the second and fourth,
            // and the stored action goes first into y6_2.b, with PermissionDialogs.buttonContent
            // as the content.
            androidx.compose.ui.u_2 modifier = k2_2.d(androidx.compose.ui.r_2.a, 48);
            v0.d_2 textStyle = ((m7_2)composerImpl.j(n7_2.a)).b;
            float horizontal = 18;
            float vertical = 0;
            a2_2 padding = new a2_2(horizontal, vertical, horizontal, vertical);
            f1.q_2 buttonContent = PermissionDialogs.buttonContent;
            y6_2.b(this.content, modifier, false, textStyle, null, null, null, padding, null, buttonContent, composerImpl, 817889328, 372);
         } else {
            composerImpl.S();
         }

         // Variants that check the composer return here directly; delegating ones break out to the
         // shared return at the end.
         return d8.p_2.a;
      case 2:
         composer = (androidx.compose.runtime.n_2)composerArg;
         flags = (Integer)changedArg;
         composerImpl = (androidx.compose.runtime.u_2)composer;
         if(composerImpl.P(flags & 1, (flags & 3) != 2)) {
            f1.q_2 textButtonContent = PermissionDialogs.textButtonContent;
            // Same pattern with y6_2.i: only the action and PermissionDialogs.textButtonContent
            // are supplied, and every other slot is null or false.
            y6_2.i(this.content, null, false, null, null, null, null, null, null, textButtonContent, composerImpl, 805306368, 510);
         } else {
            composerImpl.S();
         }

         return d8.p_2.a;
      case 3:
         composer = (androidx.compose.runtime.n_2)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         BluetoothComposables.EmptyDeviceState(this.content, composer, changed);
         break;
      case 4:
         composer = (androidx.compose.runtime.n_2)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         BluetoothComposables.ScanFooter(this.content, composer, changed);
         break;
      case 5:
         composer = (androidx.compose.runtime.n_2)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         mc.a(this.content, composer, changed);
         break;
      case 6:
         composer = (androidx.compose.runtime.n_2)composerArg;
         flags = (Integer)changedArg;
         composerImpl = (androidx.compose.runtime.u_2)composer;
         if(composerImpl.P(flags & 1, (flags & 3) != 2)) {
            // The bar title comes from the recorder_product_manage string resource and the stored
            // action is the third argument; the remaining arguments are null, false or zero.
            AuthLayoutsKt.topAppBar(sc.b(composerImpl, com.renvavik.maiot_android.R.string.recorder_product_manage), null, this.content, null, null, false, 0L, 0L, composerImpl, 0, 250);
         } else {
            composerImpl.S();
         }

         return d8.p_2.a;
      default:
         composer = (androidx.compose.runtime.n_2)composerArg;
         ((Number)changedArg).intValue();
         changed = androidx.compose.runtime.d0_2.x(1);
         BleTestScreenKt.HelpContent(this.content, composer, changed);
      }

      return d8.p_2.a;
   }

   public ComponentContent(int variant, Function0 content) {
      this.variant = variant;
      this.content = content;
   }
}
