/*
 * Stores each delivered location, possibly null, on the country fragment and reruns
 * updateSelection so the detected country can be preselected.
 */
package app.profile.setup;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.backend.model.LocationInfo;

public final class LocationObserver implements Observer {
    public final ChooseCountryFragment fragment;

    @Override
    public final void onChanged(final Object o) {
        this.fragment.locationInfo = (LocationInfo)o;
        this.fragment.updateSelection();
    }

    public LocationObserver(final ChooseCountryFragment fragment) {
        this.fragment = fragment;
    }
}
