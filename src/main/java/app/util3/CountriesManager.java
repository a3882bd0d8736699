/*
 * Holds the in-memory country list fetched from the server and publishes it through LiveData.
 * loadCountries requests the list at most once an hour unless forced, posts LOADING and then
 * SUCCESS or ERROR on loadState, and on success passes the data to updateCountries and writes a
 * JSON copy to the "countries" preference. updateCountries replaces the shared list that the find
 * and name lookups scan. The static instance and the three collection fields have no initializer,
 * so they must be assigned before any method runs.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import app.chat.conversation.ViewState;

import app.network.ChatCallback;
import app.util.AppUtils;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.CountryItem;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CountriesManager {
    public static CountriesManager instance;

    public static final String TAG = "";

    /**
     * Returns the shared manager only once the static instance field has been assigned; until then
     * it throws IllegalStateException rather than returning null.
     */
    public static CountriesManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("CountriesManager is not initialized. You should call init() before.");
    }

    /**
     * Each call creates a new CountryItem instead of handing out a shared one.
     */
    public static CountryItem defaultCountry(){
        return new CountryItem("", "United States");
    }

    /**
     * Time in milliseconds of the last successful load; because it starts at 0, the first unforced
     * loadCountries call always goes through.
     */
    public long lastSyncTime;

    public List<CountryItem> countries;
    public MutableLiveData<List<CountryItem>> countriesLiveData;
    public MutableLiveData<ViewState> loadState;

    public final void loadCountries(boolean force){
        Log.d(TAG, "Load countries from server...");
        // Example: after a sync at time T, an unforced call at T plus 30 minutes returns here,
        // while one at T plus 61 minutes, or any forced call, fetches again. Failed loads do not
        // update lastSyncTime, so the next call retries.
        if (!force && (System.currentTimeMillis() - lastSyncTime < 1000 * 60 * 60)) {
            //less then one hour from last sync. No need to update it
            Log.d(TAG, "Countries was recently synced. No need to update");
            return;
        }

        // LOADING is posted before the request is enqueued, and each callback below ends by
        // posting SUCCESS or ERROR.
        loadState.postValue(new ViewState(ViewState.State.LOADING));
        AppUtils.getApiService().getCountries().enqueue(new ChatCallback<ACResponse<List<CountryItem>>>() {
            @Override
            public void onSuccess(Call<ACResponse<List<CountryItem>>> call, ACResponse<List<CountryItem>> response) {
                Log.d(TAG, "SUCCESS");
                lastSyncTime = System.currentTimeMillis();
                List<CountryItem> items = response.getData();
                updateCountries(items);
                Log.d(TAG, "Update countries cache with fresh data.");
                // A null or empty result clears both the in-memory list and the stored preference,
                // yet is still reported as SUCCESS.
                if (items != null && !items.isEmpty()) {
                    Log.d(TAG, "Updating countries cache...");
                    AppGlobals.setStringPref("countries", new Gson().toJson(items));
                } else {
                    Log.d(TAG, "Nothing to update. Data is missing.");
                    AppGlobals.setStringPref("countries", "");
                }
                loadState.postValue(new ViewState(ViewState.State.SUCCESS));
            }

            @Override
            public void onApiError(Call<ACResponse<List<CountryItem>>> call, ApiError error) {
                loadState.postValue(new ViewState(ViewState.State.ERROR));
            }

            @Override
            public void onParseFailure(Call<ACResponse<List<CountryItem>>> call, Throwable failureError) {
                loadState.postValue(new ViewState(ViewState.State.ERROR));
            }

            @Override
            public void onNetworkFailure(Call<ACResponse<List<CountryItem>>> call, Throwable failureError) {
                loadState.postValue(new ViewState(ViewState.State.ERROR));
            }

            // Cancellation is reported as ERROR, the same as API, parse and network failures.
            @Override
            public void onCanceled(Call<ACResponse<List<CountryItem>>> call) {
                loadState.postValue(new ViewState(ViewState.State.ERROR));
            }
        });
    }

    /**
     * Clears and refills the internal list, then posts a fresh ArrayList copy, so observers do not
     * hold the list that later updates change.
     */
    public final void updateCountries(List<CountryItem> countries) {
        this.countries.clear();
        if (countries != null && !countries.isEmpty()) {
            this.countries.addAll(countries);
        }
        countriesLiveData.postValue(new ArrayList<>(this.countries));
    }

    public CountryItem findByName(String countryName) {
        // Linear scan returning the first item whose name equals the argument; a null argument
        // matches a null name, and null is returned when the list is empty or nothing matches.
        // findByCode below does the same with the code.
        if (countries != null && !countries.isEmpty()) {
            Iterator<CountryItem> iterator = this.countries.iterator();

            while(iterator.hasNext()) {
                CountryItem country = iterator.next();
                if (Objects.equals(country.getName(), countryName)) {
                    return country;
                }
            }
        }

        return null;
    }

    public CountryItem findByCode(String code) {
        if (countries != null && !countries.isEmpty()) {
            Iterator<CountryItem> iterator = this.countries.iterator();

            while(iterator.hasNext()) {
                CountryItem country = iterator.next();
                if (Objects.equals(country.getCode(), code)) {
                    return country;
                }
            }
        }

        return null;
    }

    /**
     * Example: null or "" gives "", a known code gives that country's name, and an unknown code
     * such as "ZZ" comes back unchanged.
     */
    public String getCountryName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }

        CountryItem country = this.findByCode(code);
        return country != null ? country.getName() : code;
    }
}
