/*
 * Produces daemon worker threads, all named SenseVoice-Worker, so they never keep the JVM from
 * exiting.
 */
package com.renvavik.maiot_android.speech;

import java.util.concurrent.ThreadFactory;

public final class SenseVoiceThreadFactory implements ThreadFactory {
   public final Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "SenseVoice-Worker");
      thread.setDaemon(true);
      return thread;
   }
}
