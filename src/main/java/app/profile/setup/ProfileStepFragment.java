/*
 * Base class for each profile setup step. onCreate takes the profile from the fragment arguments,
 * onViewCreated wires the optional next and previous buttons, and onStart picks up the activity as
 * the listener. Subclasses write their input into profile and report through validateAndSave
 * whether it was accepted.
 */
package app.profile.setup;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.ProfileListener;
import app.util.AppUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;

public abstract class ProfileStepFragment extends Fragment {
    /**
     * Null until onStart, and stays null when the activity does not implement ProfileListener.
     */
    public ProfileListener profileListener;
    public Profile profile;

    public abstract boolean validateAndSave();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof ProfileListener) {
            this.profileListener = (ProfileListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each button is looked up and wired only when the step's layout contains it.
        if (view.findViewById(R.id.btn_next) != null) {
            view.findViewById(R.id.btn_next).setOnClickListener(new NextClickListener(this));
        }
        if (view.findViewById(R.id.btn_prev) != null) {
            view.findViewById(R.id.btn_prev).setOnClickListener(new BackClickListener(this));
        }
    }

    public void showError(String error) {
        AppUtils.showAlertDialog(getContext(), null, error, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding a Profile under "profile"; otherwise
        // this line throws or leaves profile null.
        Profile profile = (Profile) getArguments().getParcelable("profile");
        this.profile = profile;
    }
}
