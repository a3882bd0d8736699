/*
 * Item click handler for the country list that records the tapped row's code as selectedCountry,
 * which stops updateSelection from overriding the user's choice.
 */
package app.profile.setup;

import android.view.View;
import android.widget.AdapterView;

public final class CountryClickListener implements AdapterView.OnItemClickListener {
    public final ChooseCountryFragment fragment;

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        this.fragment.selectedCountry = this.fragment.adapter.getItem(n).getCode();
    }

    public CountryClickListener(final ChooseCountryFragment fragment) {
        this.fragment = fragment;
    }
}
