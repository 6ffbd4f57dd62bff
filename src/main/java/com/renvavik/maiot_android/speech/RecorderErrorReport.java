/*
 * Runnable that passes a text description of an exception to the error callback of an
 * MgSpeechManager, using a prefix chosen by variant.
 */
package com.renvavik.maiot_android.speech;

import androidx.compose.runtime.h2_2;

public final class RecorderErrorReport implements Runnable {
   public final int variant;
   public final MgSpeechManager recognizer;
   public final Exception error;

   public RecorderErrorReport(MgSpeechManager recognizer, Exception error, int variant) {
      this.variant = variant;
      this.recognizer = recognizer;
      this.error = error;
   }

   /**
    * Variant 0 prefixes "Init failed: " and all other variants "Start error: "; an exception with
    * message "timeout" under variant 1 yields "Start error: timeout". A null message is appended
    * as the text "null".
    */
   public final void run() {
      h2_2 errorCallback;
      switch(this.variant) {
      case 0:
         // The callback is read at run time and skipped when null, so the report is dropped if
         // nothing is listening.
         errorCallback = this.recognizer.stateHolder;
         if(errorCallback != null) {
            StringBuilder initMessage = new StringBuilder("Init failed: ");
            initMessage.append(this.error.getMessage());
            errorCallback.invoke(initMessage.toString());
         }
         break;
      case 1:
         errorCallback = this.recognizer.stateHolder;
         if(errorCallback != null) {
            StringBuilder startMessage = new StringBuilder("Start error: ");
            startMessage.append(this.error.getMessage());
            errorCallback.invoke(startMessage.toString());
         }
         break;
      default:
         errorCallback = this.recognizer.stateHolder;
         if(errorCallback != null) {
            StringBuilder message = new StringBuilder("Start error: ");
            message.append(this.error.getMessage());
            errorCallback.invoke(message.toString());
         }
      }

   }
}
