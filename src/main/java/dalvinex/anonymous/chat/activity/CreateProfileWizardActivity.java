/*
 * Runs a six-step profile wizard of gender, year, country, state, avatar and nickname fragments,
 * each given the same Profile in its arguments. currentStep indexes the steps list and moves
 * together with the fragment back stack. The listener callbacks push the next step or pop the
 * current one, and Back also pops. onProfileSaved ends the wizard and returns the profile as an OK
 * result. Each onCreate also asks an activity-scoped LocationViewModel to load location data.
 */
package dalvinex.anonymous.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;

import app.ui.ProfileListener;
import app.profile.setup.ChooseAvatarFragment;
import app.profile.setup.ChooseCountryFragment;
import app.profile.setup.ChooseGenderFragment;
import app.profile.setup.ChooseNicknameFragment;
import app.profile.setup.ChooseStateFragment;
import app.profile.setup.ChooseYearFragment;
import app.viewmodel.LocationViewModel;

import java.util.ArrayList;
import java.util.List;

public class CreateProfileWizardActivity extends AppCompatActivity implements ProfileListener {
    public LocationViewModel viewModel;

    /**
     * Rebuilt with new fragment instances in every onCreate; list order is the step order, indexes
     * 0 to 5.
     */
    public List<Fragment> steps;
    public Profile profile;

    public int currentStep;
    /**
     * Picks the direction onProfileUpdated takes. It starts false and is not saved in instance
     * state, so it is false again after recreation.
     */
    public boolean profileSaved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile_wizard);

        if (savedInstanceState == null) {
            profile = new Profile();
            currentStep = 0;
        }
        else {
            profile = savedInstanceState.getParcelable("profile");
            currentStep = savedInstanceState.getInt("currentStep");
        }

        steps = new ArrayList<>();

        Fragment chooseGenderFragment = new ChooseGenderFragment();
        Bundle genderBundle = new Bundle();
        genderBundle.putParcelable("profile", profile);
        chooseGenderFragment.setArguments(genderBundle);
        steps.add(chooseGenderFragment);

        Fragment chooseYearFragment = new ChooseYearFragment();
        Bundle yearBundle = new Bundle();
        yearBundle.putParcelable("profile", profile);
        chooseYearFragment.setArguments(yearBundle);
        steps.add(chooseYearFragment);

        Fragment chooseCountryFragment = new ChooseCountryFragment();
        Bundle countryBundle = new Bundle();
        countryBundle.putParcelable("profile", profile);
        chooseCountryFragment.setArguments(countryBundle);
        steps.add(chooseCountryFragment);

        Fragment chooseStateFragment = new ChooseStateFragment();
        Bundle stateBundle = new Bundle();
        stateBundle.putParcelable("profile", profile);
        chooseStateFragment.setArguments(stateBundle);
        steps.add(chooseStateFragment);

        Fragment chooseAvatarFragment = new ChooseAvatarFragment();
        Bundle avatarBundle = new Bundle();
        avatarBundle.putParcelable("profile", profile);
        chooseAvatarFragment.setArguments(avatarBundle);
        steps.add(chooseAvatarFragment);

        Fragment chooseNicknameFragment = new ChooseNicknameFragment();
        Bundle nickBundle = new Bundle();
        nickBundle.putParcelable("profile", profile);
        chooseNicknameFragment.setArguments(nickBundle);
        steps.add(chooseNicknameFragment);

        // Only the first step is added on a fresh start. After recreation the fragment manager
        // restores the shown fragment and the back stack, and the new instances in steps are used
        // only by later forward moves.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, steps.get(currentStep))
                    .addToBackStack(null)
                    .commit();
        }

        viewModel = new ViewModelProvider(this)
                .get(LocationViewModel.class);
        viewModel.loadLocation();
    }

    @Override
    public void onBackPressed() {
        // The first step was itself put on the back stack, so popping it would leave the container
        // empty; finishing avoids that. On later steps the index drops by one before the default
        // handling pops the current step.
        if (currentStep == 0) finish();
        else {
            currentStep--;
            getOnBackPressedDispatcher().onBackPressed();
        }

    }

    @Override
    public void onProfileUpdated(Profile profile) {
        // Example: with profileSaved true and currentStep 2, the wizard moves to step 3. With it
        // false, as at the start, it goes back one step.
        if (profileSaved) onProfileLoaded(profile);
        else onProfileCleared();
    }

    @Override
    public void onProfileLoaded(Profile profile) {
        this.profileSaved = true;
        // steps has indexes 0 to 5, so this must only be called below step 5, or get throws
        // IndexOutOfBoundsException.
        currentStep++;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, steps.get(currentStep))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onProfileCleared() {
        this.profileSaved = false;
        currentStep--;
        // At step 0 this would pop the first step and set currentStep to -1, so callers must
        // already be past the first step.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onProfileSaved(Profile profile) {
        Intent intent = new Intent();
        intent.putExtra("profile", profile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, so the restored step index and profile match the back stack the
        // fragment manager restores.
        outState.putParcelable("profile", profile);
        outState.putInt("currentStep", currentStep);
        super.onSaveInstanceState(outState);
    }
}
