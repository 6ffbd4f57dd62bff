package com.renvavik.maiot_android.ui.components;

/**
 * Immutable wrapper holding one UiActionHandler reference, stored as given.
 */
public final class TaskHolder {
   public final UiActionHandler task;

   public TaskHolder(UiActionHandler task) {
      this.task = task;
   }
}
