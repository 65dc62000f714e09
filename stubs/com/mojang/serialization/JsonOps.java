// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DataFixerUpper's JsonOps lets codecs query values through typed getters, for example reading a
 * JSON boolean as the number 1 or 0; here each element becomes one plain value, and the codecs
 * accept only its own type.
 */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public Object toPlain(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            return p.isString() ? p.getAsString() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsNumber();
        }
        if (input instanceof JsonArray array) {
            List<Object> list = new ArrayList<>();
            array.forEach(e -> list.add(toPlain(e)));
            return list;
        }
        if (input instanceof JsonObject object) {
            Map<String, Object> map = new LinkedHashMap<>();
            object.entrySet().stream().filter(e -> !e.getValue().isJsonNull())
                    .forEach(e -> map.put(e.getKey(), toPlain(e.getValue())));
            return map;
        }
        return null;
    }

    @Override
    public JsonElement fromPlain(Object plain) {
        if (plain instanceof String s) {
            return new JsonPrimitive(s);
        }
        if (plain instanceof Number n) {
            return new JsonPrimitive(n);
        }
        if (plain instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        if (plain instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(e -> array.add(fromPlain(e)));
            return array;
        }
        if (plain instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add((String) k, fromPlain(v)));
            return object;
        }
        return JsonNull.INSTANCE;
    }
}
