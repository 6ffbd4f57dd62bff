/*
 * Immutable outcome of a translation, carrying a success flag, the translated text, source and
 * target language codes and an error text; all five fields take part in equality and hashing.
 */
package com.renvavik.maiot_android.data.remote;

import androidx.compose.ui.platform.u0_2;

public final class TranslateResult {
   public final boolean success;
   public final String translatedText;
   public final String fromLang;
   public final String toLang;
   public final String error;

   // Bits set in defaults replace the matching argument with an empty string
   public TranslateResult(boolean success, String translatedText, String fromLang, String toLang, String error, int defaults) {
      if((defaults & 2) != 0) {
         translatedText = "";
      }

      if((defaults & 4) != 0) {
         fromLang = "";
      }

      if((defaults & 8) != 0) {
         toLang = "";
      }

      if((defaults & 16) != 0) {
         error = "";
      }

      this.success = success;
      this.translatedText = translatedText;
      this.fromLang = fromLang;
      this.toLang = toLang;
      this.error = error;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof TranslateResult) {
            TranslateResult result = (TranslateResult)other;
            // Every string field is dereferenced, so none may be null once constructed.
            if(this.success == result.success && this.translatedText.equals(result.translatedText) && this.fromLang.equals(result.fromLang) && this.toLang.equals(result.toLang) && this.error.equals(result.error)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      // Fields are folded in the fixed order success, translatedText, fromLang, toLang and finally
      // error.
      int hash = Boolean.hashCode(this.success) * 31;
      hash = a0.n_2.c(hash, 31, this.translatedText);
      hash = a0.n_2.c(hash, 31, this.fromLang);
      return this.error.hashCode() + a0.n_2.c(hash, 31, this.toLang);
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("TranslateResult(success=");
      builder.append(this.success);
      builder.append(", translatedText=");
      builder.append(this.translatedText);
      builder.append(", fromLang=");
      u0_2.y(builder, this.fromLang, ", toLang=", this.toLang, ", error=");
      return u0_2.m(builder, this.error, ")");
   }
}
