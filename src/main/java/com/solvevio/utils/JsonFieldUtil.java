package com.solvevio.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Field readers for the hand-written JsonDeserializers. Scalars fall back to a default when the
 * field is missing, JSON null or unreadable; lists and objects are null when the field is missing
 * or JSON null, and go through the deserialization context, so deserializers registered for their
 * types are used.
 */
public class JsonFieldUtil {

    private static final JsonFieldUtil instance = new JsonFieldUtil();

    public static JsonFieldUtil getInstance() {
        return instance;
    }

    /**
     * The type of ArrayList&lt;itemClass&gt;, the key to register a list deserializer under.
     */
    public Type getListType(Class<?> itemClass) {
        // Gson's registerTypeAdapter matches the exact type, so a list deserializer must be
        // registered under this type (not List<X> or the raw ArrayList) to be found by
        // getArrayListFied.
        return TypeToken.getParameterized(ArrayList.class, itemClass).getType();
    }

    public String getStringField(JsonObject object, String fieldName) {
        return getStringField(object, fieldName, "");
    }

    /**
     * A primitive field as text; an object or array field as its JSON text.
     */
    public String getStringField(JsonObject object, String fieldName, String defaultValue) {
        JsonElement element = getField(object, fieldName);
        if (element == null) {
            return defaultValue;
        }
        // A number or boolean comes back as its text (5 gives "5"); an object or array comes back
        // as compact JSON, never the default.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * A number field, or a text field holding a whole number; anything else gives 0.
     */
    public int getIntField(JsonObject object, String fieldName) {
        JsonElement element = getField(object, fieldName);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        try {
            // Text such as "4.5", "abc" or "true" makes getAsInt throw NumberFormatException,
            // which leads to the fallback below.
            return element.getAsInt();
        } catch (NumberFormatException e) {
            try {
                // The double-to-int cast truncates toward zero and saturates: "12.7" gives 12,
                // "-3.9" gives -3, "1e10" gives 2147483647, "NaN" gives 0.
                return (int) Double.parseDouble(element.getAsString().trim());
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
    }

    public <T> ArrayList<T> getArrayListFied(JsonDeserializationContext context, JsonObject object, String fieldName, Class<T> itemClass) {
        JsonElement element = getField(object, fieldName);
        if (element == null) {
            return null;
        }
        // Passing through the context lets the deserializer registered under
        // getListType(itemClass) build the list. A missing field gives null, not an empty list, so
        // callers must check for null.
        return context.deserialize(element, getListType(itemClass));
    }

    public <T> List<T> getListFied(JsonDeserializationContext context, JsonObject object, String fieldName, Class<T> itemClass) {
        // Returns the same object as getArrayListFied, so it is also null for a missing or JSON
        // null field.
        return getArrayListFied(context, object, fieldName, itemClass);
    }

    public <T> T getMapFied(JsonDeserializationContext context, JsonObject object, String fieldName, Class<T> itemClass) {
        JsonElement element = getField(object, fieldName);
        if (element == null) {
            return null;
        }
        return context.deserialize(element, itemClass);
    }

    private JsonElement getField(JsonObject object, String fieldName) {
        // A missing field and an explicit JSON null both come out as null, so every reader treats
        // them alike.
        if (object == null || fieldName == null || !object.has(fieldName)) {
            return null;
        }
        JsonElement element = object.get(fieldName);
        return element == null || element.isJsonNull() ? null : element;
    }
}
