package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that runs the wrapped action unless skip is true, returning the same result object
 * either way.
 */
public final class ConditionalInvoker implements Function0 {
   public final int variant;
   public final boolean skip;
   public final Function0 action;

   public ConditionalInvoker(boolean skip, Function0 action, int variant) {
      this.variant = variant;
      this.skip = skip;
      this.action = action;
   }

   public final Object invoke() {
      kotlin.Unit result;
      // Both variant branches behave identically, and a skipped call still returns normally, so
      // callers cannot tell whether the action ran.
      switch(this.variant) {
      case 0:
         if(!this.skip) {
            this.action.invoke();
         }

         result = d8.p_2.a;
         break;
      default:
         if(!this.skip) {
            this.action.invoke();
         }

         result = d8.p_2.a;
      }

      return result;
   }
}
