package dalvinex.anonymous.chat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeReader;

import dalvinex.anonymous.chat.backend.model.CountryItem;

import app.model.DatingIntent;
import app.model.Gender;
import app.chat.core.model.State;

import java.lang.reflect.Type;

/**
 * Each key is read only when present. Absent keys leave ages and karma at 0 and the sets empty.
 */
public class UsersFilterSerializerDeserializer implements JsonDeserializer<UsersFilter> {
    @Override
    public UsersFilter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        UsersFilter usersFilter = new UsersFilter();

        JsonObject jsonObject = json.h();

        if (jsonObject.n("ageFrom")) {
            usersFilter.setAgeFrom(jsonObject.l("ageFrom").f());
        }

        if (jsonObject.n("ageTo")) {
            usersFilter.setAgeTo(jsonObject.l("ageTo").f());
        }

        if (jsonObject.n("genderValues")) {
            JsonElement genderElements = jsonObject.l("genderValues");

            // Gender, location and avatar entries are names passed to valueOf, so an unknown name
            // aborts deserialization.
            for (JsonElement crrEl : genderElements.g()) {
                usersFilter.addGenderValue(Gender.valueOf(crrEl.j()));
            }
        }

        // The JSON key is "locationValues", but it fills stateValues.
        if (jsonObject.n("locationValues")) {
            JsonElement locationElements = jsonObject.l("locationValues");

            for (JsonElement crrEl : locationElements.g()) {
                usersFilter.addStateValue(State.valueOf(crrEl.j()));
            }
        }

        if (jsonObject.n("countryValues")) {
            JsonElement countryElements = jsonObject.l("countryValues");

            // Each country entry is a full CountryItem object parsed with a new Gson, not a code
            // looked up in CountriesManager.
            for (JsonElement crrEl : countryElements.g()) {
                Gson gson = new Gson();
                Class countryClass = CountryItem.class;
                Object country = crrEl == null ? null : gson.fromJson(new JsonTreeReader(crrEl), CountryItem.class);
                // Use the wrapper type when the target class is a primitive.
                Class wrapperClass = Primitives.a.get(CountryItem.class);
                if (wrapperClass != null) {
                    countryClass = wrapperClass;
                }
                usersFilter.addCountryValue((CountryItem) countryClass.cast(country));
            }
        }

        if (jsonObject.n("avatarValues")) {
            JsonElement avatarElements = jsonObject.l("avatarValues");

            for (JsonElement crrEl : avatarElements.g()) {
                usersFilter.addAvatarValue(DatingIntent.valueOf(crrEl.j()));
            }
        }

        if (jsonObject.n("karma")) {
            usersFilter.setKarma(jsonObject.l("karma").f());
        }

        return usersFilter;
    }
}
