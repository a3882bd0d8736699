/*
 * Refreshes the country adapter whenever the country list changes. It clears the adapter, adds the
 * new items, notifies the list and reruns preselection.
 */
package app.profile.setup;

import androidx.lifecycle.Observer;

import java.util.List;

public final class CountryListObserver implements Observer {
    public final ChooseCountryFragment fragment;

    @Override
    public final void onChanged(final Object o) {
        final ChooseCountryFragment fragment = this.fragment;
        final List list = (List)o;
        fragment.adapter.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            fragment.adapter.addAll(list);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSelection();
    }

    public CountryListObserver(final ChooseCountryFragment fragment) {
        this.fragment = fragment;
    }
}
