package app.viewmodel;

import d.s.d0;
import d.s.u;

import dalvinex.anonymous.chat.backend.model.LocationInfo;

import app.util.AppUtils;
import app.util3.CountriesManager;

/**
 * location is created on first load, so it is null until loadLocation has run.
 */
public class LocationViewModel extends d0 {
    public boolean loaded;
    public boolean loading;
    public u<LocationInfo> location;

    /**
     * Runs once per view model because loaded is set before any request, so later calls never
     * retry a failed lookup. Countries are also loaded only on that first call.
     */
    public void loadLocation() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (location == null) {
            location = new u<>();
        }
        if (!loading && this.location.d() == null) {
            loading = true;
            AppUtils.getApiService().getLocationInfo().H(new LocationInfoCallback(this));
        }
        CountriesManager.getInstance().loadCountries(false);
    }
}
