/*
 * Builds a UsersFilter from a JSON object in which every key is optional, so a missing key leaves
 * the filter's default. Gender, state and avatar arrays hold enum constant names, which are turned
 * back with valueOf. Country arrays hold whole CountryItem objects parsed by a plain Gson.
 */
package dalvinex.anonymous.chat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dalvinex.anonymous.chat.backend.model.CountryItem;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.State;

import java.lang.reflect.Type;

public class UsersFilterSerializerDeserializer implements JsonDeserializer<UsersFilter> {
    @Override
    public UsersFilter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        UsersFilter usersFilter = new UsersFilter();

        // Input that is not a JSON object makes getAsJsonObject throw IllegalStateException. An
        // unknown enum name later throws IllegalArgumentException.
        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("ageFrom")) {
            usersFilter.setAgeFrom(jsonObject.get("ageFrom").getAsInt());
        }

        if (jsonObject.has("ageTo")) {
            usersFilter.setAgeTo(jsonObject.get("ageTo").getAsInt());
        }

        if (jsonObject.has("genderValues")) {
            JsonElement genderElements = jsonObject.get("genderValues");

            for (JsonElement crrEl : genderElements.getAsJsonArray()) {
                usersFilter.addGenderValue(Gender.valueOf(crrEl.getAsString()));
            }
        }

        // States are read from "locationValues", the name UsersFilter's states field is serialized
        // under.
        if (jsonObject.has("locationValues")) {
            JsonElement locationElements = jsonObject.get("locationValues");

            for (JsonElement crrEl : locationElements.getAsJsonArray()) {
                usersFilter.addStateValue(State.valueOf(crrEl.getAsString()));
            }
        }

        if (jsonObject.has("countryValues")) {
            JsonElement countryElements = jsonObject.get("countryValues");

            for (JsonElement crrEl : countryElements.getAsJsonArray()) {
                // A new Gson is made for each element and has no adapters registered, so each
                // CountryItem is read field by field unless its class carries its own annotations.
                Gson gson = new Gson();
                usersFilter.addCountryValue(gson.fromJson(crrEl, CountryItem.class));
            }
        }

        if (jsonObject.has("avatarValues")) {
            JsonElement avatarElements = jsonObject.get("avatarValues");

            for (JsonElement crrEl : avatarElements.getAsJsonArray()) {
                usersFilter.addAvatarValue(DatingIntent.valueOf(crrEl.getAsString()));
            }
        }

        if (jsonObject.has("karma")) {
            usersFilter.setKarma(jsonObject.get("karma").getAsInt());
        }

        return usersFilter;
    }
}
