/*
 * A marker interface that declares no methods, so implementing it requires nothing.
 */
package com.renvavik.maiot_android.utils;

public interface Disposable {
}
