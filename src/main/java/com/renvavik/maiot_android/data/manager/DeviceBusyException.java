/*
 * Unchecked IllegalStateException subtype signalling a busy device; it carries only a message.
 */
package com.renvavik.maiot_android.data.manager;

public final class DeviceBusyException extends IllegalStateException {
    public DeviceBusyException(String message) {
        super(message);
    }
}
