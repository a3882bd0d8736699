/*
 * Edits a UsersFilter and hands it back as an activity result. onCreate takes the filter and the
 * selfies flag from the arguments, and onViewCreated fills each row's summary text. Tapping a row
 * opens a FilterDialogFragment, or a RangeFilterDialog for age, under a fixed tag. Each dialog
 * reports labels to a listener field that rebuilds that part of the filter and refreshes its
 * summary. The state row shows only while a US country is selected, and finishWithFilter drops
 * state values otherwise before setting RESULT_OK and finishing.
 */
package app.chat.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.LabeledValue;
import app.model.NumericLabel;
import app.model.State;
import app.util3.CountriesManager;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.CountryItem;
import dalvinex.anonymous.chat.utils.UsersFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PanelHostFragment extends Fragment implements View.OnClickListener {
    public final static int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate from the "filter" argument or as a new empty UsersFilter; every other method
     * reads it, so onCreate must run first.
     */
    public UsersFilter filter;
    public TextView avatarValuesText;
    /**
     * Comes from the "selfies" argument; when true, the karma row and its info text are hidden.
     */
    public boolean showSelfies;
    public View stateRow;
    public Button applyButton;
    public TextView genderValuesText;
    public TextView stateValuesText;
    public TextView ageText;
    public TextView countryValuesText;
    public TextView karmaText;

    public  PanelHostFragment() {
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_users, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The clear item asks for confirmation and the home item returns the current filter; every
        // path returns false.
        if (menuItem.getItemId() == R.id.menu_clear_filter) {
            showClearConfirmation();
        } else if (menuItem.getItemId() == android.R.id.home) {
            finishWithFilter();
        }
        return false;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // When a menu item has an action view, taps go to that view rather than to
        // onOptionsItemSelected, so the same confirmation is wired here; this assumes the clear
        // item has an action view.
        MenuItem item = menu.findItem(R.id.menu_clear_filter);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearConfirmation();
            }
        });
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        root.findViewById(R.id.gender_filter).setOnClickListener(this);
        root.findViewById(R.id.age_filter).setOnClickListener(this);
        root.findViewById(R.id.state_filter).setOnClickListener(this);
        root.findViewById(R.id.avatar_filter).setOnClickListener(this);
        root.findViewById(R.id.country_filter).setOnClickListener(this);
        root.findViewById(R.id.karma_filter).setOnClickListener(this);
        genderValuesText = root.findViewById(R.id.gender_filter_values);
        avatarValuesText = root.findViewById(R.id.avatar_filter_values);
        stateValuesText = root.findViewById(R.id.state_filter_values);
        ageText = root.findViewById(R.id.age_filter_value);
        countryValuesText = root.findViewById(R.id.country_filter_values);
        karmaText = root.findViewById(R.id.karma_filter_value);
        stateRow = root.findViewById(R.id.state_filter_row);
        // Runs after stateRow is found, since it sets that view's visibility.
        updateStateRowVisibility();
        // Summaries are filled from the filter as received, so a filter passed in through the
        // arguments shows its values at once.
        showValues(genderValuesText, filter.getGenderValues());
        showValues(stateValuesText, filter.getStateValues());
        showValues(avatarValuesText, filter.getAvatarValues());
        showValues(countryValuesText, filter.getCountryValues());
        showValues(karmaText, filter.getKarmaValues());
        updateAgeText();
        // Selfie mode hides the karma row and info text; otherwise both are made visible
        // explicitly.
        if (showSelfies) {
            root.findViewById(R.id.karma_filter).setVisibility(View.GONE);
            root.findViewById(R.id.filter_info_text).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.karma_filter).setVisibility(View.VISIBLE);
            root.findViewById(R.id.filter_info_text).setVisibility(View.VISIBLE);
        }
        (applyButton = root.findViewById(R.id.btn_apply)).setOnClickListener(new PanelToggleClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int[] years;
        ArrayList<LabeledValue> values;
        switch (v.getId()) {
            case R.id.gender_filter:
                Gender[] genders = Gender.availableValues();
                // choiceMode 2 is passed for the multi-value rows and 1 only for karma, and
                // hasFilter is true only for the state and country lists.
                showChoiceDialog(genders, filter.getGenderValues(), R.string.gender_filter, genderListener, "FilterGender", false, 2);
                break;
            case R.id.avatar_filter:
                DatingIntent[] avatars = DatingIntent.availableValues();
                showChoiceDialog(avatars, filter.getAvatarValues(), R.string.avatar_dialog_title, avatarListener, "FilterAvatar", false, 2);
                break;
            case R.id.state_filter:

                State[] states = State.values();
                showChoiceDialog(states, filter.getStateValues(), R.string.location_dialog_title, stateListener, "FilterState", true, 2);
                break;
            case R.id.country_filter:
                // Countries come from CountriesManager, whose load is requested in onCreate; the
                // list is copied into an array because showChoiceDialog takes LabeledValue[].
                List<CountryItem> countries = CountriesManager.getInstance().countries;
                CountryItem[] array = new CountryItem[countries.size()];
                array = countries.toArray(array);
                showChoiceDialog(array, filter.getCountryValues(), R.string.country_dialog_title, countryListener, "FilterCountry", true, 2);
                break;
            case R.id.age_filter:
                showAgeFilter();
                break;
            case R.id.karma_filter:
                values = new ArrayList<>();
                // Builds five options as (i + 1) * 30, giving 30, 60, 90, 120 and 150; years only
                // sets the count of five.
                int step = 30;
                years = new int[5];
                for (int i = 0; i < years.length; i++) {
                    values.add(new NumericLabel( (i + 1) * step));
                }
                LabeledValue[] v_array = new LabeledValue[values.size()];
                v_array = values.toArray(v_array);
                showChoiceDialog(v_array,  filter.getKarmaValues(), R.string.karma_filter_title, karmaListener, "FilterKarma", false, 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing argument bundle or key gives a new UsersFilter and showSelfies false.
        if ((getArguments() != null) && (getArguments().containsKey("filter"))) {
            filter = getArguments().getParcelable("filter");
        } else {
            filter = new UsersFilter();
        }
        if ((getArguments() != null) && (getArguments().containsKey("selfies"))) {
            showSelfies = getArguments().getBoolean("selfies", false);
        } else {
            showSelfies = false;
        }
        // After recreation the dialogs come back from the fragment manager under their tags, but
        // their listener fields do not, so each dialog found is given this fragment's listener
        // again. The listener fields are initialised with the instance, before onCreate runs.
        if (getParentFragmentManager().findFragmentByTag("FilterGender") != null) {
            ((FilterDialogFragment) getParentFragmentManager().findFragmentByTag("FilterGender")).selectionListener = genderListener;
        }
        if (getParentFragmentManager().findFragmentByTag("FilterState") != null) {
            ((FilterDialogFragment) getParentFragmentManager().findFragmentByTag("FilterState")).selectionListener = stateListener;
        }
        if (getParentFragmentManager().findFragmentByTag("FilterAvatar") != null) {
            ((FilterDialogFragment) getParentFragmentManager().findFragmentByTag("FilterAvatar")).selectionListener = avatarListener;
        }
        if (getParentFragmentManager().findFragmentByTag("FilterAge") != null) {
            ((RangeFilterDialog) getParentFragmentManager().findFragmentByTag("FilterAge")).listener = ageListener;
        }
        if (getParentFragmentManager().findFragmentByTag("FilterCountry") != null) {
            ((FilterDialogFragment) getParentFragmentManager().findFragmentByTag("FilterCountry")).selectionListener = countryListener;
        }
        if (getParentFragmentManager().findFragmentByTag("FilterKarma") != null) {
            ((FilterDialogFragment) getParentFragmentManager().findFragmentByTag("FilterKarma")).selectionListener = karmaListener;
        }
        // Starts loading the countries used by the country row.
        CountriesManager.getInstance().loadCountries(false);

    }

    /**
     * Each selection listener clears its set and re-adds one value per returned label, mapping
     * labels back with fromLabel, so labels must match the getLabel text used in showChoiceDialog.
     * Any Throwable is caught and ignored, which leaves values added before a failure in place and
     * the summary unrefreshed.
     */
    public FilterDialogFragment.SelectionListener genderListener = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> items) {
            try {
                filter.setGenderValues(new HashSet<LabeledValue>());
                if (items != null) {
                    for (String item: items) {
                        Gender value = Gender.fromLabel(getContext(), item);
                        filter.addGenderValue(value);
                    }
                }
                showValues(genderValuesText, filter.getGenderValues());
            } catch(Throwable ignored) {

            }
        }
    };

    public FilterDialogFragment.SelectionListener stateListener = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> items) {
            try {
                filter.setStateValues(new HashSet<LabeledValue>());
                if (items != null) {
                    for (String item: items) {
                        State value = State.fromLabel(getContext(), item);
                        filter.addStateValue(value);
                    }
                }
                updateStateRowVisibility();
                showValues(stateValuesText, filter.getStateValues());
            } catch(Throwable ignored) {

            }
        }
    };

    public FilterDialogFragment.SelectionListener countryListener = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> items) {
            try {
                filter.setCountryValues(new HashSet<LabeledValue>());
                if (items != null) {
                    for (String item: items) {
                        // Countries are matched by name; a name that findByName does not resolve
                        // is skipped rather than added.
                        CountryItem country = CountriesManager.getInstance().findByName(item);
                        if (country != null) {
                            filter.addCountryValue(country);
                        }
                    }
                }
                // The country set decides whether the state row shows, so it is checked again
                // after every country change.
                updateStateRowVisibility();
                showValues(countryValuesText, filter.getCountryValues());
            } catch(Throwable ignored) {

            }
        }
    };

    public FilterDialogFragment.SelectionListener avatarListener = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> items) {
            try {
                filter.setAvatarValues(new HashSet<LabeledValue>());
                if (items != null) {
                    for (String item: items) {
                        DatingIntent value = DatingIntent.fromLabel(getContext(), item);
                        filter.addAvatarValue(value);
                    }
                }
                showValues(avatarValuesText, filter.getAvatarValues());
            } catch(Throwable ignored) {

            }
        }
    };
    /**
     * RangeFilterListener is bound to this fragment; showAgeFilter and onCreate both attach it to
     * the age dialog.
     */
    public RangeFilterDialog.RangeFilterListener ageListener = new RangeFilterListener(this);

    public FilterDialogFragment.SelectionListener karmaListener = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> items) {
            // Karma is single choice: the first label is parsed as an int, so "60" gives 60, and
            // an empty or null list sets 0. Unlike the other listeners, nothing is caught here, so
            // parseInt throws on a non-numeric label.
            if ((items != null) && (!items.isEmpty())) {
                filter.setKarma(Integer.parseInt(items.get(0)));
            } else {
                filter.setKarma(0);
            }
            showValues(karmaText, filter.getKarmaValues());
        }
    };

    // The state row is only shown when the US is among the selected countries
    public final void updateStateRowVisibility() {
        boolean isUS = false;
        // Compares getValue() with "US" exactly and stops at the first match.
        for (LabeledValue item: filter.getCountryValues()) {
            if ("US".equals(item.getValue())) {
                isUS = true;
                break;
            }
        }
        if (isUS) {
            stateRow.setVisibility(View.VISIBLE);
        } else {
            stateRow.setVisibility(View.GONE);
        }
    }


    public final void updateAgeText() {
        String text;
        // Text shows only when both bounds are above zero: 18 and 30 give "18 - 30", while 25 with
        // an unset upper bound of 0 gives an empty string.
        if ((filter.getAgeFrom() > DEFAULT_VALUE) && (filter.getAgeTo() > DEFAULT_VALUE)) {
            text = filter.getAgeFrom() + " - " + filter.getAgeTo();
        } else {
            text = "";
        }
        ageText.setText(text);
    }



    /**
     * Joins labels with ", " in the collection's iteration order.
     */
    public final void showValues(TextView view, Collection<LabeledValue> values) {
        StringBuilder builder = new StringBuilder();
        for (LabeledValue item: values) {
            builder.append(item.getLabel(getContext()) + ", ");
        }


        if (builder.length() > 0) {
            // For labels A and B the builder holds "A, B, "; deleting from length - 2 to length -
            // 1 removes only the last comma, giving "A, B " with its trailing space. An empty
            // collection skips this step and sets empty text.
            builder.delete(builder.length() - 2,builder.length() - 1);
        }
        view.setText(builder.toString());
    }


    private void showAgeFilter() {
        int minAge = filter.getAgeFrom();
        int maxAge = filter.getAgeTo();
        RangeFilterDialog dialog = new RangeFilterDialog();
        Bundle bundle = new Bundle();
        // The dialog spans ages 18 to 99 and starts at the filter's current bounds.
        bundle.putInt("minValue", 18);
        bundle.putInt("maxValue", 99);
        bundle.putInt("startValue", minAge);
        bundle.putInt("endValue", maxAge);
        bundle.putInt("titleId", R.string.age_filter);
        dialog.setArguments(bundle);
        // The listener is set directly; after recreation, onCreate attaches it again by the
        // "FilterAge" tag.
        dialog.listener = ageListener;
        dialog.show(getParentFragmentManager(), "FilterAge");
    }



    /**
     * Passes values to FilterDialogFragment as display labels and pre-checks the labels of the
     * selected values; the dialog returns labels, which the listener maps back to values.
     */
    public final void showChoiceDialog(LabeledValue[] values, Collection<LabeledValue> selected, int titleId, FilterDialogFragment.SelectionListener listener, String tag, boolean hasFilter, int choiceMode) {
        ArrayList<String> list = new ArrayList<>();
        FilterDialogFragment fragment = new FilterDialogFragment();
        ArrayList<String> selectedItems = new ArrayList<>();
        for (LabeledValue v: selected) {
            selectedItems.add(v.getLabel(getContext()));
        }
        for (int i = 0; i <values.length; i++) {
            list.add(values[i].getLabel(getContext()));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", titleId);
        bundle.putStringArrayList("items", list);
        bundle.putStringArrayList("checkedItems", selectedItems);
        bundle.putBoolean("hasFilter", hasFilter);
        bundle.putInt("choiceMode", choiceMode);
        // Clearing is offered only for choiceMode 1, which in this class only the karma dialog
        // uses.
        bundle.putBoolean("enableClear", choiceMode == 1);
        fragment.setArguments(bundle);
        fragment.selectionListener = listener;
        // onCreate uses this tag to find the dialog again and restore its listener.
        fragment.show(getParentFragmentManager(), tag);
    }

    public final void showClearConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.clear_filters);
        builder.setMessage(R.string.clear_filters_message);
        builder.setCancelable(true);
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming replaces the filter with an empty one and returns it at once, so the
                // screen closes with no criteria.
                filter = new UsersFilter();
                finishWithFilter();
            }
        });
        builder.create().show();
    }

    public final void finishWithFilter() {
        Intent result = new Intent();
        boolean isUS = false;
        for (LabeledValue item: filter.getCountryValues()) {
            if ("US".equals(item.getValue())) {
                isUS = true;
                break;
            }
        }
        // State values only apply with a US country, so they are dropped when none is selected,
        // even if states were picked earlier.
        if (!isUS) {
            filter.setStateValues(new HashSet<LabeledValue>());
        }
        result.putExtra("filter", filter);
        // Needs an attached activity; the filter goes back under the "filter" extra with
        // RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
