/*
 * Function0 with two behaviours fixed by the constructor used: variant 0 clears the callback state
 * and opens the system app details screen for this package, logging each outcome, and variant 1
 * starts a DeleteAccountCoroutine on a given scope. The Object fields hold different types per
 * variant, so the casts in invoke depend on the variant matching the constructor that set them.
 */
package com.renvavik.maiot_android.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

import com.renvavik.maiot_android.ui.screens.profile.DeleteAccountCoroutine;
import com.renvavik.maiot_android.utils.AppLogger;
import com.renvavik.maiot_android.utils.PermissionPurpose;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class OpenSettingsAction implements Function0 {
   public final int variant;
   /**
    * Holds the Activity for variant 0 and the coroutine scope for variant 1; plugin, permissions,
    * launcher and tag likewise change type between variants.
    */
   public final Object activity;
   public final Object plugin;
   public final Object permissions;
   public final Object launcher;
   public final Object tag;
   public final MutableState callback;
   public final Context context;
   public final MutableState failureState;

   public OpenSettingsAction(Activity activity, PermissionPurpose plugin, List permissions, ActivityResultLauncher launcher, MutableState callback, String tag, Context context, MutableState failureState) {
      this.variant = 0;
      this.activity = activity;
      this.plugin = plugin;
      this.permissions = permissions;
      this.launcher = launcher;
      this.callback = callback;
      this.tag = tag;
      this.context = context;
      this.failureState = failureState;
   }

   public OpenSettingsAction(CoroutineScope scope, Context context, Function0 plugin, MutableState callback, MutableState failureState, MutableState permissions, MutableState launcher, MutableState tag) {
      this.variant = 1;
      this.activity = scope;
      this.context = context;
      this.plugin = plugin;
      this.callback = callback;
      this.failureState = failureState;
      this.permissions = permissions;
      this.launcher = launcher;
      this.tag = tag;
   }

   public final Object invoke() {
      kotlin.Unit unit = d8.p_2.a;
      switch(this.variant) {
      case 0:
         Activity activity = (Activity)this.activity;
         PermissionPurpose purpose = (PermissionPurpose)this.plugin;
         List permissions = (List)this.permissions;
         ActivityResultLauncher launcher = (ActivityResultLauncher)this.launcher;
         String tag = (String)this.tag;
         // The callback state is cleared to false before anything else, so it is reset even when
         // the activity is missing or the launch fails.
         this.callback.setValue(Boolean.FALSE);
         if(activity == null) {
            StringBuilder abortMessage = new StringBuilder("settings_open_abort purpose=");
            abortMessage.append(purpose);
            abortMessage.append(" reason=activity_null");
            // A null tag falls back to PermissionGate here, so the abort and failure logs always
            // carry a tag.
            AppLogger.error(tag == null ? "PermissionGate" : tag, abortMessage.toString(), null);
         } else {
            String joinedPermissions = e8.o_2.z(permissions, null, null, null, null, 63);
            DisclosureTracker.logPermissionDebug(tag, "settings_open purpose=" + purpose + " permissions=" + joinedPermissions);

            try {
               // The intent data is "package:" followed by the context's package name, so the
               // details screen opened is for this application.
               Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
               StringBuilder packageUri = new StringBuilder("package:");
               packageUri.append(this.context.getPackageName());
               intent.setData(Uri.parse(packageUri.toString()));
               launcher.launch(intent);
            } catch (Exception exception) {
               String errorMessage = exception.getMessage();
               StringBuilder failMessage = new StringBuilder("settings_open_failed purpose=");
               failMessage.append(purpose);
               failMessage.append(" message=");
               failMessage.append(errorMessage);
               AppLogger.error(tag == null ? "PermissionGate" : tag, failMessage.toString(), null);
               this.failureState.setValue(null);
            }
         }
         break;
      default:
         CoroutineScope scope = (CoroutineScope)this.activity;
         Function0 action = (Function0)this.plugin;
         MutableState firstState = (MutableState)this.permissions;
         MutableState secondState = (MutableState)this.launcher;
         MutableState thirdState = (MutableState)this.tag;
         // The context, action, callback, failureState and the three extra states go into a new
         // DeleteAccountCoroutine, which is handed to kotlinx.coroutines.a0_2.m together with the
         // stored scope.
         kotlinx.coroutines.a0_2.m(scope, null, null, new DeleteAccountCoroutine(this.context, action, this.callback, this.failureState, firstState, secondState, thirdState, null), 3);
      }

      return unit;
   }
}
