package app.profile.setup;

import d.s.v;

import dalvinex.anonymous.chat.backend.model.LocationInfo;

/**
 * Stores the detected location and retries preselection, since the countries may arrive before or
 * after it.
 */
public final class LocationObserver implements v {
    public final ChooseCountryFragment fragment;

    @Override
    public final void a(final Object o) {
        this.fragment.locationInfo = (LocationInfo)o;
        this.fragment.updateSelection();
    }

    public LocationObserver(final ChooseCountryFragment fragment) {
        this.fragment = fragment;
    }
}
