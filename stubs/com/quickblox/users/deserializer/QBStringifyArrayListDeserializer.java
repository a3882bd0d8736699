/*
 * Stand-in for the video-chat SDK's reader of a comma-separated list (the SDK is not served by any
 * registry here): a JSON string "a,b" becomes a StringifyArrayList of "a" and "b"; an empty
 * string or null an empty list.
 */
package com.quickblox.users.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.quickblox.core.helper.StringifyArrayList;

import java.lang.reflect.Type;

public class QBStringifyArrayListDeserializer implements JsonDeserializer<StringifyArrayList<String>> {
    @Override
    public StringifyArrayList<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        StringifyArrayList<String> list = new StringifyArrayList<>();
        if (json == null || json.isJsonNull()) {
            return list;
        }
        String text = json.getAsString();
        if (text.isEmpty()) {
            return list;
        }
        for (String item : text.split(",")) {
            list.add(item.trim());
        }
        return list;
    }
}
