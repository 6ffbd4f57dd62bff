/*
 * Immutable result of an AI call, holding a success flag, a data string and an error string, with
 * equality and hashing over all three.
 */
package com.renvavik.maiot_android.data.remote;

import androidx.compose.ui.platform.u0_2;

public final class AiResult {
   public final boolean success;
   public final String data;
   public final String error;

   // Bits set in defaults replace the matching argument with an empty string
   public AiResult(String data, int defaults, boolean success, String error) {
      if((defaults & 2) != 0) {
         data = "";
      }

      if((defaults & 4) != 0) {
         error = "";
      }

      this.success = success;
      this.data = data;
      this.error = error;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof AiResult) {
            AiResult result = (AiResult)other;
            // Both strings must be non-null because their equals is called directly.
            if(this.success == result.success && this.data.equals(result.data) && this.error.equals(result.error)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      int seed = Boolean.hashCode(this.success) * 31;
      return this.error.hashCode() + a0.n_2.c(seed, 31, this.data);
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("AiResult(success=");
      builder.append(this.success);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(", error=");
      return u0_2.m(builder, this.error, ")");
   }

   public static AiResult success(String data) {
      return new AiResult(data, 4, true, null);
   }

   public static AiResult error(String error) {
      return new AiResult(null, 2, false, error);
   }
}
