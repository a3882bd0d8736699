/*
 * Subclassing TypeToken keeps ArrayList<CountryItem> available at runtime, so Gson can deserialize
 * a JSON country list into it.
 */
package app.util3;

import com.google.gson.reflect.TypeToken;

import dalvinex.anonymous.chat.backend.model.CountryItem;

import java.util.ArrayList;

public class CountryListTypeToken extends TypeToken<ArrayList<CountryItem>> {
    public CountryListTypeToken(CountriesManager countriesManager) {}
}
