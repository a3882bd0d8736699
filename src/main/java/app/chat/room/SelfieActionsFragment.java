/*
 * Shows the selfie room's action buttons and runs the add-selfie flow. It registers click
 * listeners on the add, likes and most-liked toggle buttons, and binds the most-liked switch to
 * the view model's withFilter flag. It shares a SelfiesViewModel scoped to the host activity, so
 * the status, filter flag and repository outlive this fragment's view. showAddSelfieDialog checks
 * a four-hour cooldown, then hands the agree button to CheckKarmaListener. When a picked image
 * comes back in onActivityResult, it is sent to the repository for the view model's room.
 */
package app.chat.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util.AppUtils;
import app.viewmodel.SelfiesViewModel;

import app.util.LogUtils;

import java.io.File;

public class SelfieActionsFragment extends Fragment {

    public static final java.lang.String TAG = SelfieActionsFragment.class.getSimpleName();

    public SelfiesViewModel viewModel;
    public Uri selfieUri;
    /**
     * Set from the "startSelfie" argument on first creation and used once in onViewCreated. It is
     * cleared before the dialog opens, so a later view creation on the same instance does not
     * reopen it.
     */
    public boolean startSelfie;
    public SwitchMaterial mostLikedSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfie_room_actions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoped to the activity, so any other owner asking that activity's provider gets this
        // same instance, and it survives this view being destroyed.
        viewModel = new ViewModelProvider(getActivity()).get(SelfiesViewModel.class);
        // status is filled from the repository's resultState only the first time, so later views
        // observe the same LiveData instead of replacing it.
        if (viewModel.status == null) {
            viewModel.status = viewModel.repository.resultState;
        }
        // Using the view lifecycle owner removes this observer when the view is destroyed, so
        // recreated views do not stack observers.
        viewModel.status.observe(getViewLifecycleOwner(), new LowKarmaObserver(this));

        view.findViewById(R.id.btn_add_selfie).setOnClickListener(new ReloadClickListener(this));
        view.findViewById(R.id.btn_likes).setOnClickListener(new SelfieLikesClickListener(this));

        if (startSelfie) {
            startSelfie = false;
            showAddSelfieDialog();
        }

        view.findViewById(R.id.btn_toggle_most_likes).setOnClickListener(new ToggleClickListener(this));
        mostLikedSwitch = view.findViewById(R.id.most_liked_switch);
        // The switch is set from withFilter before its change listener is attached, so restoring
        // the state does not fire MostLikesToggleListener.
        mostLikedSwitch.setChecked(viewModel.withFilter);
        mostLikedSwitch.setOnCheckedChangeListener(new MostLikesToggleListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled. Any non-OK result, whatever its request code, is only
        // logged.
        if (resultCode == Activity.RESULT_OK) {
            if (2 == requestCode) {
                boolean isCamera;
                // The app's image file is needed in both branches. Its path is searched for in the
                // returned uri's text, and it becomes the selfie uri when the camera wrote the
                // picture.
                File file = AppUtils.getImageFile(getActivity());
                // no returned uri, or one pointing at our own image file, means the camera wrote the picture
                if(data == null || data.getData() == null) {
                    isCamera = true;
                } else {
                    String filePath = file.toString();
                    String action = data.getData().toString();
                    isCamera = action.contains(filePath);
                }

                if (isCamera) {
                    selfieUri = Uri.fromFile(file);
                } else {
                    selfieUri = data.getData();
                }
                // Pending repository calls are cancelled before each upload. Nothing is uploaded if
                // model was never set.
                if (viewModel != null) {
                    viewModel.repository.cancelAll();
                    viewModel.repository.sendImage(viewModel.roomId, selfieUri, null);
                }
            }
        } else {
            LogUtils.logError("Result code is not ok: ", resultCode, TAG);
        }
        // super runs after the handling, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showAddSelfieDialog() {
        // Both dialogs need a context, so nothing happens while the fragment is detached.
        if (getContext() == null) {
            return;
        }
        long timeStamp = AppGlobals.getLongPref("last_selfie_upload_time");
        // a new selfie may be uploaded at most once every 4 hours
        boolean tooSoon = ((System.currentTimeMillis() - timeStamp) < 14400000L);
        // Example: an upload 3 hours ago gives a difference of 10,800,000 ms. That is below
        // 14,400,000, so the too-soon alert is shown and the method returns without the info
        // dialog.
        if (tooSoon) {
            AppUtils.showAlert(getContext(), R.string.too_soon_title, R.string.too_soon_message);
        }
        if (tooSoon) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.add_selfie_info_title);
        builder.setMessage(R.string.add_selfie_info_message);
        builder.setNegativeButton(R.string.cancel, DismissDialogListener2.INSTANCE);
        // Agreeing passes control to CheckKarmaListener; the cancel button uses the shared
        // DismissDialogListener2 instance.
        builder.setPositiveButton(R.string.i_agree, new CheckKarmaListener(this));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are read only when there is no saved state, so a recreated fragment keeps
        // startSelfie false and does not reopen the dialog.
        if (arguments != null && savedInstanceState == null) {
            startSelfie = arguments.getBoolean("startSelfie", false);
        }
    }
}
