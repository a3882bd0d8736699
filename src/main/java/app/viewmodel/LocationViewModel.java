/*
 * Fetches location info from the API once per view model and starts loading the country list, with
 * LocationInfoCallback writing the result back into location and loading.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.backend.model.LocationInfo;

import app.util.AppUtils;
import app.util3.CountriesManager;

public class LocationViewModel extends ViewModel {
    public boolean loaded;
    public boolean loading;
    /**
     * Null until the first loadLocation call creates it.
     */
    public MutableLiveData<LocationInfo> location;

    public void loadLocation() {
        // Only the first call does anything; later calls return at once, even if that first
        // request posted null.
        if (loaded) {
            return;
        }
        loaded = true;
        if (location == null) {
            location = new MutableLiveData<>();
        }
        if (!loading && this.location.getValue() == null) {
            loading = true;
            AppUtils.getApiService().getLocation().enqueue(new LocationInfoCallback(this));
        }
        CountriesManager.getInstance().loadCountries(false);
    }
}
