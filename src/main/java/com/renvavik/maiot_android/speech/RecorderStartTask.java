/*
 * Runnable that, depending on variant, either reports a recorder start failure or fires the
 * recorder actions of an MgSpeechManager.
 */
package com.renvavik.maiot_android.speech;

import androidx.compose.runtime.h2_2;


public final class RecorderStartTask implements Runnable {
   public final int variant;
   public final MgSpeechManager recognizer;

   public RecorderStartTask(MgSpeechManager recognizer, int variant) {
      this.variant = variant;
      this.recognizer = recognizer;
   }

   public final void run() {
      // Variant 0 selects the error path and every other value runs the actions. Both callbacks
      // are read when run executes, so ones set after construction are used, and a missing one
      // makes the task do nothing.
      switch(this.variant) {
      case 0:
         h2_2 errorCallback = this.recognizer.stateHolder;
         if(errorCallback != null) {
            errorCallback.invoke("Failed to start recorder");
         }
         break;
      default:
         kotlin.jvm.functions.Function0 actions = this.recognizer.recorderState;
         if(actions != null) {
            actions.invoke();
         }
      }

   }
}
