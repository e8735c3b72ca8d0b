/*
 * Captures Map<String, String> as a Gson type so that fromJson builds a map with string values.
 */
package com.pelvivio.aps.meetmobile.lib.network.config;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    public StringMapTypeToken() {
    }
}
