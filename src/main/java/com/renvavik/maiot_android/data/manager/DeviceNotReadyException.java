/*
 * Unchecked IllegalStateException subtype for a device that is not ready; it holds only a message.
 */
package com.renvavik.maiot_android.data.manager;

public final class DeviceNotReadyException extends IllegalStateException {
    public DeviceNotReadyException(String message) {
        super(message);
    }
}
