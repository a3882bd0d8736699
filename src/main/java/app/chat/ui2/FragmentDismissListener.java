package app.chat.ui2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class FragmentDismissListener implements DialogInterface.OnDismissListener {
    public final GameFragment owner;

    public FragmentDismissListener(GameFragment gameFragment) {
        this.owner = gameFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Fragment owner = this.owner;
        Activity activity = owner.getActivity();
        // Dismissing the dialog finishes the whole activity. When getActivity() returns null there is
        // nothing to finish.
        if (activity != null) {
            activity.finish();
        }
    }
}
