/*
 * Empty abstract base implemented by SuccessResult and ErrorResIdResult.
 */
package com.renvavik.maiot_android.data.manager;

public abstract class ValidationResult {
}
