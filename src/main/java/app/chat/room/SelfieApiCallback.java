/*
 * Handles the outcome of a selfie request made from SelfieActionsFragment. Each outcome first
 * dismisses the loading dialog it was given. Success then opens the camera, while failures show an
 * alert: the server's own message for API errors, a connectivity text for network failures, and a
 * generic server error for parse failures. A cancelled call only closes the dialog.
 */
package app.chat.room;

import android.content.Intent;
import android.text.TextUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.CameraActivity;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import app.chat.ui2.LoadingDialogFragment;
import app.network.ChatCallback;
import app.util.AppUtils;

import retrofit2.Call;

public class SelfieApiCallback extends ChatCallback<ACResponse<Void>> {

    public final SelfieActionsFragment owner;
    public final LoadingDialogFragment loadingDialog;

    public SelfieApiCallback(SelfieActionsFragment owner,
                             LoadingDialogFragment loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {

        this.loadingDialog.dismiss();

        //launch camera
        Intent intent = new Intent(this.owner.getContext(), CameraActivity.class);
        // Request code 2 is what the owner's onActivityResult will see when the camera returns.
        this.owner.startActivityForResult(intent, 2);
    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError error) {

        this.loadingDialog.dismiss();

        // Example: a null error, or one with an empty message, keeps the generic server_error
        // text; otherwise the server's text is shown.
        String message = this.owner.getString(R.string.server_error);
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            message = error.getMessage();
        }

        // A LOW_KARMA_TEXT error gets the no-credits dialog instead of the plain failure alert,
        // still carrying the chosen message.
        if (error != null && ApiError.TYPE.LOW_KARMA_TEXT.equals(error.getType())) {
            AppUtils.showNoCreditsDialog(this.owner.getContext(), message);
        } else {

            AppUtils.showAlertDialog(this.owner.getActivity(),
                    this.owner.getString(R.string.failed), message, null, null);
        }
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable throwable) {

        this.loadingDialog.dismiss();
        AppUtils.showAlertDialog(this.owner.getActivity(), this.owner.getString(R.string.failed),
                this.owner.getString(R.string.check_internet),
                null, null);
    }

    @Override
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable throwable) {

        this.loadingDialog.dismiss();
        AppUtils.showAlertDialog(this.owner.getActivity(), this.owner.getString(R.string.failed),
                this.owner.getString(R.string.server_error),
                null, null);
    }

    /**
     * A cancelled call shows nothing to the user.
     */
    @Override
    public void onCanceled(Call<ACResponse<Void>> call) {

        this.loadingDialog.dismiss();
    }
}
