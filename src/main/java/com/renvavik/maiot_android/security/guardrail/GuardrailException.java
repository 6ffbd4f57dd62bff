/*
 * Checked exception whose message is its category, with an optional flag marking an expired
 * credential.
 */
package com.renvavik.maiot_android.security.guardrail;

public final class GuardrailException extends Exception {
   private final String category;
   private final boolean credentialExpired;

   /**
    * The single-argument form always leaves credentialExpired false.
    */
   public GuardrailException(String category) {
      super(category);
      this.category = category;
      this.credentialExpired = false;
   }

   public GuardrailException(String category, boolean credentialExpired) {
      super(category);
      this.category = category;
      this.credentialExpired = credentialExpired;
   }

   /**
    * Returns the same value that was passed as the exception message.
    */
   public final String getCategory() {
      return this.category;
   }

   public final boolean getCredentialExpired() {
      return this.credentialExpired;
   }
}
