/*
 * Stand-in for com.hjq.permissions.OnPermissionCallback of the XXPermissions library (served only
 * from JitPack, not Maven Central): the result of one XXPermissions request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the requested permissions are held; allGranted when none is missing. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** These permissions were refused; doNotAskAgain when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
