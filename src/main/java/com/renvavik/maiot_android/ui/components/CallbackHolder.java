package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function1;

/**
 * Immutable wrapper holding one Function1 callback, stored exactly as passed in.
 */
public final class CallbackHolder {
   public final Function1 callback;

   public CallbackHolder(Function1 callback) {
      this.callback = callback;
   }
}
