/*
 * Immutable result of a text request, holding a success flag, a body string and a message string,
 * compared and hashed by all three.
 */
package com.renvavik.maiot_android.data.remote;

import androidx.compose.ui.platform.u0_2;

public final class TextApiResponse {
   public final boolean success;
   public final String body;
   public final String message;

   // Bits set in defaults replace the matching argument with an empty string
   public TextApiResponse(String body, int defaults, boolean success, String message) {
      if((defaults & 2) != 0) {
         body = "";
      }

      if((defaults & 4) != 0) {
         message = "";
      }

      this.success = success;
      this.body = body;
      this.message = message;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof TextApiResponse) {
            TextApiResponse response = (TextApiResponse)other;
            // The body and message must be non-null here, since their equals methods are called
            // without checks.
            if(this.success == response.success && this.body.equals(response.body) && this.message.equals(response.message)) {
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
      return this.message.hashCode() + a0.n_2.c(seed, 31, this.body);
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("TextApiResponse(success=");
      builder.append(this.success);
      builder.append(", body=");
      builder.append(this.body);
      builder.append(", message=");
      return u0_2.m(builder, this.message, ")");
   }
}
