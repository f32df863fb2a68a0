/*
 * Holds a zero DEFAULT_VALUE, forces JsonDefaults to load with this class, and reads a JsonObject
 * member under a NumericCipher-decoded name, returning null when absent.
 */
package com.garlano.mytunerlib.data.remote.api.json;

import com.garlano.mytunerlib.codec.NumericCipher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class JsonUtils {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Touches JsonDefaults so that its static state is initialized
        JsonDefaults defaults = JsonDefaults.INSTANCE;
    }

    public static final JsonElement getMember(JsonObject jo, String name) {
        final String jsonName = NumericCipher.decode(name);
        final JsonElement value = jo.has(jsonName) ? jo.get(jsonName) : null;
        return value;
    }
}
