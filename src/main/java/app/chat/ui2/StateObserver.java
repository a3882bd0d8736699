/*
 * Applies each ViewState it observes to ChatScrollFragment's two progress indicators and alerts.
 * The switch keys on enum ordinals, so each case follows the declaration order of the state and
 * error enums. Reordering those enums silently changes which branch runs. An error state hides
 * both indicators, then chooses a dialog by error ordinal. Some of those dialogs have extra
 * buttons that hand control to BuyAvatarDialogListener, ActivityActionListener,
 * ConfirmClickListener2 or PositiveClickListener. A null state is ignored.
 */
package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.chat.conversation.ViewState;
import app.util3.ActivityActionListener;

import java.util.Objects;

public final class StateObserver implements Observer {

    public final ChatScrollFragment fragment;

    public StateObserver(ChatScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object state) {
        ChatScrollFragment fragment = this.fragment;
        // The Observer is raw, so a value of any other type fails this cast with
        // ClassCastException.
        ViewState state1 = (ViewState) state;
        Objects.requireNonNull(fragment);
        if (state1 != null) {
            // State ordinals 5, 6 and any above 7 change nothing.
            switch (state1.state.ordinal()) {
                case 0:
                    // Only the main indicator changes here; the older-messages indicator keeps its
                    // current visibility.
                    fragment.loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fragment.loadingProgress.setVisibility(View.GONE);
                    Objects.requireNonNull(fragment.viewModel);
                    break;
                case 2:
                    fragment.olderMessagesProgress.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    fragment.olderMessagesProgress.setVisibility(View.GONE);
                    break;
                case 4:
                    fragment.loadingProgress.setVisibility(View.GONE);
                    // Both indicators are hidden so an error during either kind of load leaves no
                    // spinner running.
                    fragment.olderMessagesProgress.setVisibility(View.GONE);
                    // Show error dialog
                    Objects.requireNonNull(fragment.viewModel);

                    ViewState.ErrorType errorType = state1.error;
                    // A null error type shows no dialog; only the indicators are hidden.
                    if (errorType != null) {

                        // Error ordinals 3, 5 and any above 9 fall to default and show nothing.
                        switch (errorType.ordinal()) {
                            case 0:
                                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.check_internet), null);
                                break;
                            case 1: {
                                String serverError = fragment.getString(R.string.server_error);
                                // The state's text wins when non-empty; null or "" falls back to
                                // server_error.
                                String alertMessage = !TextUtils.isEmpty(state1.text) ? state1.text : serverError;
                                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), alertMessage, null);
                                break;
                            }
                            case 2:
                            case 4:
                            case 6: {
                                String serverError = fragment.getString(R.string.server_error);
                                String alertMessage = !TextUtils.isEmpty(state1.text) ? state1.text : serverError;
                                // Same fallback as case 1, but the title is warning instead of
                                // failed.
                                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.warning), alertMessage, null);
                                break;
                            }
                            case 7: {
                                // Skipped when detached, since the builder needs a context.
                                if (fragment.getContext() == null) {
                                    break;
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                                builder.setTitle(R.string.no_credits_message_title);
                                // The state's text is shown as is, with no fallback string.
                                builder.setMessage(state1.text);
                                builder.setPositiveButton(R.string.ok, null);
                                // The positive button only closes; the negative one hands the
                                // fragment to BuyAvatarDialogListener.
                                builder.setNegativeButton(R.string.btn_avatars, new BuyAvatarDialogListener(fragment));
                                builder.show();

                                break;
                            }
                            case 8: {
                                final FragmentActivity activity1 = fragment.getActivity();
                                final String message = state1.text;

                                // Checks the activity rather than the context, because both the
                                // builder and ActivityActionListener take the activity itself.
                                if (activity1 == null) {
                                    break;
                                }

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity1);
                                builder1.setTitle(R.string.warning);
                                builder1.setMessage(message);
                                builder1.setPositiveButton(R.string.btn_update, new ActivityActionListener(activity1));
                                builder1.show();

                                break;
                            }
                            case 9: {
                                if (fragment.getContext() == null) {
                                    break;
                                }

                                AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getContext());
                                builder2.setTitle(R.string.warning);
                                builder2.setMessage(state1.text);
                                builder2.setPositiveButton(R.string.ok, null);
                                // Three buttons: ok only closes, while the negative and neutral
                                // buttons pass the fragment to ConfirmClickListener2 and
                                // PositiveClickListener.
                                builder2.setNegativeButton(R.string.btn_powerup, new ConfirmClickListener2(fragment));
                                builder2.setNeutralButton(R.string.btn_free, new PositiveClickListener(fragment));
                                builder2.show();

                                break;
                            }
                            default:
                                break;
                        }
                    }


                    break;
                case 7:
                    // State 7 shows the text under the confirm title and leaves both indicators as
                    // they were.
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.confirm_message_title), state1.text, null);
                    break;
                default:
                    break;
            }
        }
    }
}
