/*
 * Runnable that runs offline recognition on an MgSpeechManager for a segment list and then
 * decrements the manager's pending task counter.
 */
package com.renvavik.maiot_android.speech;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class RecognizeTask implements Runnable {
   public final MgSpeechManager recognizer;
   public final List segments;
   public final int index;
   public final boolean enabled;
   public final String tag;

   public RecognizeTask(MgSpeechManager recognizer, List segments, List previousSegments, double startSeconds, String language, int index, boolean enabled, String tag) {
      this.recognizer = recognizer;
      this.segments = segments;
      this.index = index;
      this.enabled = enabled;
      this.tag = tag;
   }

   public final void run() {
      MgSpeechManager manager = this.recognizer;
      // The counter is taken from the manager when the task runs, not when it is built.
      AtomicInteger pending = manager.pendingTasks;
      List segments = this.segments;
      int index = this.index;
      boolean enabled = this.enabled;
      String tag = this.tag;

      try {
         // An exception from recognition still propagates to the executing thread after the
         // finally block has decremented the counter.
         manager.runOfflineRecognition(segments, index, enabled, tag);
      } finally {
         // Always release the pending slot, even when recognition fails
         pending.decrementAndGet();
      }

   }
}
