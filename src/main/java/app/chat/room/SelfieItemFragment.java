/*
 * Shows one selfie with action buttons and runs the server calls those buttons start. onCreate
 * reads the selfie from the arguments and the cached user profile. onViewCreated loads the image
 * and shows only the buttons that fit whether the user owns the selfie. runAction is the shared
 * path for requests: it shows a loading dialog, enqueues the call, and on completion dismisses the
 * dialog and then runs the given callback or shows an alert.
 */
package app.chat.room;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.chat.ui2.LoadingDialogFragment;
import app.message.SelfieMessage;
import app.network.ChatCallback;
import app.util3.UserUtils;
import app.util.AppUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.User;

import java.util.Objects;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;

public class SelfieItemFragment extends Fragment {

    /**
     * Read from the "selfieMessage" argument in onCreate; the action listeners read its url,
     * nickname and messageId.
     */
    public SelfieMessage selfie;

    public View deleteButton;
    public View reportButton;
    public View startChatButton;
    public View likeButton;

    /**
     * Cached profile compared with the selfie's nickname to decide ownership; the code allows it
     * to be null.
     */
    public User currentUser;

    /**
     * Run by runAction only after a request succeeds, once the loading dialog has been dismissed.
     */
    public interface SelfieActionCallback {
        void onActionDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_selfie_gallery_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ImageView imageView = view.findViewById(R.id.gallery_item);

        // In Glide, Integer.MIN_VALUE as the override size marks the original size, so the image
        // is loaded at full size; the corners are then rounded with radius 20 and no margin.
        AppUtils.getRequestManager(imageView)
                .load(this.selfie.url) // load image
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .transform(new RoundedCornersTransformation(20, 0))
                .into(imageView);

        // Ownership is a null-safe nickname comparison; with no cached profile or no selfie, the
        // selfie counts as someone else's.
        boolean isMySelfie = this.currentUser != null
                && this.selfie != null
                && Objects.equals(this.currentUser.getNickname(), this.selfie.nickname);

        this.likeButton = view.findViewById(R.id.btn_like);
        // Every button gets its listener; the visibility rules below decide which containers can
        // be seen.
        this.likeButton.setOnClickListener(new LikeSelfieClickListener(this));

        this.startChatButton = view.findViewById(R.id.btn_start_chat);
        this.startChatButton.setOnClickListener(new SelfieChatClickListener(this));

        this.reportButton = view.findViewById(R.id.btn_report_selfie);
        this.reportButton.setOnClickListener(new ReportSelfieClickListener(this));

        this.deleteButton = view.findViewById(R.id.btn_delete_selfie);
        this.deleteButton.setOnClickListener(new DeleteSelfieClickListener(this));

        // Owners see only the delete button; anyone else sees like, chat and report.
        view.findViewById(R.id.btn_like_container)
                .setVisibility(
                        isMySelfie ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.btn_start_chat_container)
                .setVisibility(
                isMySelfie ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.btn_report_selfie_container)
                .setVisibility(
                isMySelfie ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.btn_delete_selfie_container)
                .setVisibility(
                        isMySelfie ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfie = getArguments().getParcelable("selfieMessage");
        this.currentUser = UserUtils.loadCachedProfile();
    }

    public static final int DEFAULT_INDEX = 0;

    public final void runAction(Call<ACResponse<Void>> apiAction,
                           String loadingMessage, SelfieActionCallback callback) {

        final LoadingDialogFragment loadingDialog =
                LoadingDialogFragment.withMessage(loadingMessage);

        // The dialog is shown on the parent fragment manager under the tag "loading".
        loadingDialog.show(getParentFragmentManager(), "loading");

        // The anonymous callback captures loadingDialog and callback, so both must be effectively
        // final; each branch dismisses the dialog before doing anything else.
        final ChatCallback<ACResponse<Void>> chatCallback = new ChatCallback<ACResponse<Void>>() {


            @Override
            public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
                loadingDialog.dismiss();
                // A null callback lets a request run with no follow-up beyond closing the dialog.
                if (callback != null) {
                    callback.onActionDone();
                }
            }

            @Override
            public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
                loadingDialog.dismiss();

                // Example: a null error, or one with an empty message, keeps server_error;
                // otherwise the server's text is used, and a LOW_KARMA_TEXT error gets the
                // no-credits dialog instead of the failure alert.
                String message = getString(R.string.server_error);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    message = error.getMessage();
                }

                if (error != null && ApiError.TYPE.LOW_KARMA_TEXT.equals(error.getType())) {
                    AppUtils.showNoCreditsDialog(getContext(), message);
                } else {
                    AppUtils.showAlertDialog(getActivity(),
                            getString(R.string.failed), message, null, null);
                }
            }

            @Override
            public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable throwable) {
                loadingDialog.dismiss();
                AppUtils.showAlertDialog(getActivity(), getString(R.string.failed),
                        getString(R.string.check_internet),
                        null, null);
            }

            @Override
            public void onParseFailure(Call<ACResponse<Void>> call, Throwable throwable) {
                loadingDialog.dismiss();
                AppUtils.showAlertDialog(getActivity(), getString(R.string.failed), getString(R.string.server_error),
                        null, null);
            }

            @Override
            public void onCanceled(Call<ACResponse<Void>> call) {
                loadingDialog.dismiss();
            }
        };

        // enqueue returns at once; the callbacks above run later, when the request finishes, fails
        // or is cancelled.
        apiAction.enqueue(chatCallback);
    }
}
