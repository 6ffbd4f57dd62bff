package com.renvavik.maiot_android.ui.components;

/**
 * Immutable wrapper holding one gated task runner (a UiActionHandler), stored as given.
 */
public final class TaskHolder {
   public final kotlin.jvm.functions.Function1<Object, Object> task;

   public TaskHolder(kotlin.jvm.functions.Function1<Object, Object> task) {
      this.task = task;
   }
}
