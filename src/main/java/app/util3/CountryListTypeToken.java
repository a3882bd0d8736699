package app.util3;

import dalvinex.anonymous.chat.backend.model.CountryItem;

import java.util.ArrayList;

public class CountryListTypeToken extends e.d.e.c0.a<ArrayList<CountryItem>> {
    public CountryListTypeToken(CountriesManager countriesManager) {}
}
