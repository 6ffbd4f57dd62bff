/*
 * Carries the full map type to Gson, since erasure drops generic arguments.
 */
package com.renvavik.maiot_android.data.manager;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model.ModelConfig;

public final class DeviceMapTypeToken extends TypeToken<Map<String, ? extends ModelConfig>> {
}
