/*
 * Field-free ValidationResult singleton for success, the counterpart of ErrorResIdResult.
 */
package com.renvavik.maiot_android.data.manager;

public final class SuccessResult extends ValidationResult {

    public static final SuccessResult INSTANCE = new SuccessResult();
}
