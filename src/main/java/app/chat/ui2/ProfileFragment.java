/*
 * Shows and edits the current user's profile: avatar image, nickname, details, avatar label,
 * state, karma and country. onCreate restores the User from JSON kept in preferences and takes a
 * snapshot of the country list. onResume asks the API for the profile again, and refreshProfile
 * redraws every view from the user field. The change buttons open a single-choice
 * FilterDialogFragment whose callback writes the picked value into user and redraws. The other
 * buttons hand off to their own listener classes.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.model.DatingIntent;
import app.model.LabeledValue;
import app.model.State;
import app.util.AppUtils;
import app.util3.CountriesManager;
import app.util3.UserUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.GameActivity;
import dalvinex.anonymous.chat.backend.model.CountryItem;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.ArrayList;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    public TextView nicknameText;
    public TextView detailsText;
    public TextView avatarLabelText;
    public TextView stateText;
    public TextView karmaText;
    public TextView countryText;
    public ImageView avatarImage;
    /**
     * Parsed from the "profile_json" preference in onCreate; Gson returns null for a missing
     * value, and click handling waits until it is set.
     */
    public User user;
    /**
     * Snapshot taken in onCreate before loadCountries runs, so it holds only the countries known
     * at that moment.
     */
    public CountryItem[] countries;
    public View upgradeInfoView;
    public Button upgradeButton;

    /**
     * Maps the first picked label back to a DatingIntent and stores it. Any throwable is
     * swallowed, which leaves the profile as it was and skips the redraw.
     */
    public FilterDialogFragment.SelectionListener avatarPickerCallback = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> values) {
            try {
                if (values != null && values.size() > 0) {
                    DatingIntent avatar = DatingIntent.fromLabel(getContext(), values.get(0));
                    user.setAvatar(avatar);
                }
                // Redraws even when nothing was picked.
                refreshProfile();
            } catch (Throwable throwable) {

            }
        }
    };

    public FilterDialogFragment.SelectionListener statePickerCallback = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> values) {
            try {
                if (values != null && values.size() > 0) {
                    try {
                        // A failed label lookup is logged by the inner catch, and the redraw below
                        // still happens.
                        State state = State.fromLabel(getContext(), values.get(0));
                        user.setState(state.getValue());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                refreshProfile();
            } catch (Throwable throwable) {

            }
        }
    };

    public FilterDialogFragment.SelectionListener countryPickerCallback = new FilterDialogFragment.SelectionListener() {
        @Override
        public void onSelectionChanged(ArrayList<String> values) {
            try {
                if (values != null && values.size() > 0) {
                    // An unknown country name stores a null country code, which refreshProfile
                    // shows as the default country.
                    CountryItem item = CountriesManager.getInstance().findByName(values.get(0));
                    user.setCountry(item != null ? item.getCode() : null);
                }
                refreshProfile();
            } catch (Throwable throwable) {

            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_profile, container, false);
        avatarImage = v.findViewById(R.id.profile_user_image);
        nicknameText = v.findViewById(R.id.profile_user_nickname);
        detailsText = v.findViewById(R.id.profile_user_details);
        avatarLabelText = v.findViewById(R.id.profile_user_avatar);
        stateText = v.findViewById(R.id.profile_user_state);
        karmaText = v.findViewById(R.id.profile_user_karma);
        upgradeInfoView = v.findViewById(R.id.upgrade_info_text);
        upgradeButton = v.findViewById(R.id.btn_upgrade_avatar);
        countryText = v.findViewById(R.id.profile_user_country);

        // These three buttons share onClick below; the rest get dedicated listeners.
        v.findViewById(R.id.profile_btn_change_avatar).setOnClickListener(this);
        v.findViewById(R.id.profile_btn_change_state).setOnClickListener(this);
        v.findViewById(R.id.profile_btn_change_country).setOnClickListener(this);
        v.findViewById(R.id.profile_btn_update_profile).setOnClickListener(new SaveProfileClickListener(this));
        v.findViewById(R.id.profile_btn_deactivate).setOnClickListener(new DeactivateClickListener(this));
        v.findViewById(R.id.profile_karma_panel).setOnClickListener(new HelpClickListener(this));
        upgradeButton.setOnClickListener(new BuyAvatarClickListener(this));
        avatarImage.setOnClickListener(new AvatarClickListener(this));
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            // Opens GameActivity on its "account" section; returning false leaves the item for
            // other handlers.
            startActivity(GameActivity.Companion.createIntent(getContext(), null, "account", null, null));
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        // Skips the fetch when no user id is stored; ProfileFetchCallback receives this fragment.
        if (!TextUtils.isEmpty(credentials.userId)) {
            AppUtils.getApiService().getProfile(credentials.userId, credentials.password).enqueue(new ProfileFetchCallback(this));

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Draws straight away from the cached user, before any server reply arrives.
        refreshProfile();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a user is loaded.
        if (user == null) return;
        switch (v.getId()) {
            case R.id.profile_btn_change_avatar: {
                showSingleChoice(DatingIntent.availableValues(), user.getAvatar(), R.string.avatar_dialog_title, avatarPickerCallback, "SelectAvatar");
                break;
            }
            case R.id.profile_btn_change_country: {
                // A country code with no match gives null, so the dialog opens with nothing
                // checked.
                CountryItem item = CountriesManager.getInstance().findByCode(user.getCountry());
                showSingleChoice(countries, item, R.string.country_dialog_title, countryPickerCallback, "SelectCountry");
                break;
            }
            case R.id.profile_btn_change_state: {
                // State values go through parseServerValue to get the label the dialog compares
                // with.
                String state = State.parseServerValue(user.getState());
                showChoiceDialog(State.values(), state, R.string.location_dialog_title, statePickerCallback, "SelectLocation");
                break;
            }

        }
    }

    /**
     * Returns early when detached, and skips drawing unless all four preconditions hold.
     */
    public final void refreshProfile() {
        if (isDetached()) return;
        // Draws only when attached, with a context, a view and a user.
        if (isAdded() && getContext() != null && getView() != null && user != null) {
            // A stored avatar URL wins. Otherwise a bundled resource id is used, and -1 from
            // getAvatarResId means there is none, so an image URL built by UserUtils is loaded
            // instead.
            if (TextUtils.isEmpty(user.getAvatarUrl())) {
                if (UserUtils.getAvatarResId(user) == -1) {
                    AppUtils.getRequestManager(avatarImage).load(UserUtils.getAvatarUrl(user)).into(avatarImage);
                } else {
                    avatarImage.setImageResource(UserUtils.getAvatarResId(user));
                }
            } else {
                AppUtils.getRequestManager(avatarImage).load(user.getAvatarUrl()).into(avatarImage);
            }
            nicknameText.setText(user.getNickname());
            detailsText.setText(UserUtils.buildSubtitle(user, true));
            if (user.getAvatar() != null) {
                avatarLabelText.setText(user.getAvatar().getLabelId());
            }
            stateText.setText(State.parseServerValue(user.getState()));
            // Karma is formatted into the karma_text string resource.
            karmaText.setText(getString(R.string.karma_text, user.getKarma()));
            String s = CountriesManager.getInstance().getCountryName(user.getCountry());
            // An empty country name falls back to the default country's name.
            if (TextUtils.isEmpty(s)) {
                s = CountriesManager.defaultCountry().getName();
            }
            countryText.setText(s);
            // The state panel is shown only for the US country code.
            if ("US".equals(user.getCountry())) {
                getView().findViewById(R.id.profile_state_panel).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.profile_state_panel).setVisibility(View.GONE);
            }
            // The upgrade button is hidden once the user has a positive avatar id.
            if (user.getAvatarId() > 0) {
                upgradeButton.setVisibility(View.GONE);
            } else {
                upgradeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showSingleChoice(LabeledValue[] items, LabeledValue selected, int titleId, FilterDialogFragment.SelectionListener callback, String tag) {
        // Converts the current value to its display label so the dialog can check the matching
        // entry.
        String state = selected != null ? selected.getLabel(getContext()) : null;
        showChoiceDialog(items, state, titleId, callback, tag);
    }


    /**
     * Builds the dialog's arguments from the items' labels in order, with at most one checked
     * label; an empty selection checks nothing.
     */
    public final void showChoiceDialog(LabeledValue[] items, String selected, int titleId, FilterDialogFragment.SelectionListener callback, String tag) {
        ArrayList<String> itemsList = new ArrayList<>();
        ArrayList<String> selectedItems = new ArrayList<>();
        if (!TextUtils.isEmpty(selected)) {
            selectedItems.add(selected);
        }
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i].getLabel(getContext()));
        }
        FilterDialogFragment dialog = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putStringArrayList("items", itemsList);
        args.putStringArrayList("checkedItems", selectedItems);
        args.putBoolean("hasFilter", false);
        args.putInt("choiceMode", 1);
        dialog.setArguments(args);
        // The callback lives only in the field and not in the Bundle, so it is not part of the
        // saved arguments.
        dialog.selectionListener = callback;
        // The tag names this dialog in the child FragmentManager.
        dialog.show(getChildFragmentManager(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.profile_screen_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Reads the profile cached as JSON; user stays null when nothing is cached.
        String userJson = AppGlobals.getStringPref("profile_json");
        user = new Gson().fromJson(userJson, User.class);
        countries = new CountryItem[0];
        countries = CountriesManager.getInstance().countries.toArray(new CountryItem[0]);
        // Started after the snapshot above, so countries loaded by this call do not reach the
        // countries field.
        CountriesManager.getInstance().loadCountries(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_account, menu);
    }
}
