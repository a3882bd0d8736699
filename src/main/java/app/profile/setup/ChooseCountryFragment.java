/*
 * Profile setup step for choosing a country from a list that fills in asynchronously.
 * onViewCreated starts with an empty CountryAdapter and triggers LocationViewModel.loadLocation.
 * It then observes three sources: the location and the CountriesManager country list both feed
 * updateSelection, while the load state switches the loading and content panels. selectedCountry
 * holds the current code, set from the profile, a click or preselection, and validateAndSave
 * writes the checked row's code into the profile.
 */
package app.profile.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.LocationInfo;

import adapter.CountryAdapter;

import app.util3.CountriesManager;

import app.viewmodel.LocationViewModel;

import java.util.ArrayList;
import java.util.Objects;

public class ChooseCountryFragment
        extends ProfileStepFragment
{
    public ListView countriesList;
    public CountryAdapter adapter;
    /**
     * Country code of the current choice; while it is empty, updateSelection may replace it with
     * the detected country.
     */
    public String selectedCountry;
    public LocationViewModel viewModel;
    public LocationInfo locationInfo;
    public View loadingPanel;
    public View contentPanel;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {return layoutInflater.inflate(R.layout.fragment_choose_country, viewGroup, false);}

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.loadingPanel = view.findViewById(R.id.loading_panel);
        this.contentPanel = view.findViewById(R.id.content);
        (this.countriesList = (ListView) view.findViewById(R.id.countries_list)).setEmptyView(view.findViewById(R.id.empty_list_item));
        this.adapter = new CountryAdapter(this.getContext(), new ArrayList<>());
        this.countriesList.setAdapter(this.adapter);
        // Seeding selectedCountry from the profile makes later updateSelection calls leave a
        // stored choice alone.
        if (this.profile.getCountry() != null) {
            try {
                this.selectedCountry = this.profile.getCountry();
            }
            catch (final IllegalArgumentException ex) {
                this.selectedCountry = null;
            }
            if (!TextUtils.isEmpty(this.selectedCountry)) {
                int index = -1;
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    if (Objects.equals(this.adapter.getItem(i).getCode(), this.selectedCountry)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    this.countriesList.setItemChecked(index, true);
                    final int position = index;
                    this.countriesList.post(() -> scrollToPosition(position));
                }
            }
        }
        this.countriesList.setOnItemClickListener(new CountryClickListener(this));
        // The view model is scoped to the activity, so its location data is shared with any other
        // fragment that asks that activity's provider.
        this.viewModel = new ViewModelProvider(this.getActivity()).get(LocationViewModel.class);
        this.viewModel.loadLocation();
        // Observers are bound to the view lifecycle, so they stop once the view is destroyed and
        // no longer touch the list or panels.
        this.viewModel.location.observe(this.getViewLifecycleOwner(), new LocationObserver(this));
        CountriesManager.getInstance().loadState.observe(this.getViewLifecycleOwner(), new ContentVisibilityObserver(this));
        CountriesManager.getInstance().countriesLiveData.observe(this.getViewLifecycleOwner(), new CountryListObserver(this));
    }

    @Override
    public boolean validateAndSave()
    {
        if (this.countriesList.getCheckedItemCount() == 0) {
            this.showError(this.getString(R.string.country_validation_message));
            return false;
        }
        // The checked position indexes the adapter as currently loaded, so the saved code is the
        // one on that row.
        this.profile.setCountry(this.adapter.getItem(this.countriesList.getCheckedItemPosition()).getCode());
        return true;
    }

    /**
     * Scrolls only when n lies outside the visible range; with rows 0 to 9 visible, n = 15 calls
     * setSelection(15) while n = 4 leaves the list in place.
     */
    public final void scrollToPosition(final int n) {
        if (n < this.countriesList.getFirstVisiblePosition() || n > this.countriesList.getLastVisiblePosition()) {
            this.countriesList.setSelection(n);
        }
    }

    // Preselects the detected country unless one is already chosen
    public final void updateSelection() {
        // Called from both the location and the country list observers, so whichever arrives last
        // finds both ready. A non-empty selectedCountry, from the profile, a click or an earlier
        // run, blocks any change. Each row is checked only if its code equals the detected
        // country. The resulting checked position, -1 when nothing matched, is stored and scrolled
        // to.
        if (this.locationInfo != null && TextUtils.isEmpty(this.selectedCountry)) {
            for (int i = 0; i < this.adapter.getCount(); ++i) {
                this.countriesList.setItemChecked(i, Objects.equals(this.adapter.getItem(i).getCode(), this.locationInfo.getCountry()));
            }
            final int checkedItemPosition = this.countriesList.getCheckedItemPosition();
            if (checkedItemPosition >= 0) {
                this.selectedCountry = this.adapter.getItem(checkedItemPosition).getCode();
            }
            this.scrollToPosition(checkedItemPosition);
        }
    }
}
