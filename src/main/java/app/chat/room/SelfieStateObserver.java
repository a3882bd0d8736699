/*
 * Reacts to ViewState changes for the chat room fragment by switching its progress bar and
 * reporting results. ERROR hides the bar and, by the error's ordinal, shows an alert or an offer
 * to buy avatars; SUCCESS hides the bar; LOADING shows it unless the model is refreshing;
 * SUCCESS_RATE and SUCCESS_REPORT show state.text in a long Snackbar.
 */
package app.chat.room;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.chat.conversation.ViewState;

import androidx.lifecycle.Observer;

public final class SelfieStateObserver implements Observer<ViewState> {
    public final ChatRoomFragment fragment;
    public SelfieStateObserver(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ViewState state) {
        ChatRoomFragment fragment = this.fragment;

        // A null state is ignored, as is any state value with no case here.
        if (state != null) {
            switch (state.state) {
                case ERROR: {
                    // The bar is hidden for every error, even one whose ordinal has no case below.
                    fragment.progressBar.setVisibility(View.GONE);

                    if (state.error != null) {
                        // Cases go by ordinal, so reordering the error enum changes which message
                        // appears; ordinals 3, 6 and any above 7 show nothing.
                        switch (state.error.ordinal()) {
                            case 0: {
                                // Ordinal 0 uses a fixed check-internet text, ignoring state.text.
                                String message = fragment.getString(R.string.check_internet);
                                AppGlobals.showAlert(
                                        fragment.getActivity(),
                                        fragment.getString(R.string.failed),
                                        message,
                                        null
                                );
                            }
                            break;
                            case 1: {
                                String message = state.text;
                                String defMessage = fragment.getString(R.string.server_error);
                                // An empty or null server text falls back to server_error; e.g.
                                // text "" shows the default message.
                                if (TextUtils.isEmpty(state.text)) {
                                    message = defMessage;
                                }
                                AppGlobals.showAlert(
                                        fragment.getActivity(),
                                        fragment.getString(R.string.failed),
                                        message,
                                        null
                                );
                            }
                            break;
                            // Ordinals 2 and 4 share the no-credits title and show state.text as
                            // is, with no fallback.
                            case 2:
                            case 4: {
                                AppGlobals.showAlert(
                                        fragment.getActivity(),
                                        fragment.getString(R.string.no_credits_message_title),
                                        state.text,
                                        null
                                );
                            }
                            break;
                            // Same fallback as ordinal 1.
                            case 5: {
                                String message = state.text;
                                String defMessage = fragment.getString(R.string.server_error);
                                if (TextUtils.isEmpty(state.text)) {
                                    message = defMessage;
                                }
                                AppGlobals.showAlert(
                                        fragment.getActivity(),
                                        fragment.getString(R.string.failed),
                                        message,
                                        null
                                );
                            }
                            break;
                            case 7: {
                                // check if context is not null
                                if (fragment.getContext() != null) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getContext());
                                    alertDialog.setTitle(R.string.no_credits_message_title);
                                    alertDialog.setMessage(state.text);
                                    // A null listener still closes the dialog on OK; the negative
                                    // button opens BuyAvatarActivity through
                                    // BuyAvatarClickListener.
                                    alertDialog.setPositiveButton(R.string.ok, null);
                                    alertDialog.setNegativeButton(R.string.btn_avatars, new BuyAvatarClickListener(fragment));
                                    alertDialog.show();
                                }
                            }
                            break;
                        }
                    }
                }
                break;
                case SUCCESS: {
                    // SUCCESS only hides the bar; no message is shown.
                    fragment.progressBar.setVisibility(View.GONE);
                }
                break;
                case LOADING: {
                    // While viewModel.refreshing is true the bar is left as it is.
                    if (!fragment.viewModel.refreshing)
                        fragment.progressBar.setVisibility(View.VISIBLE);
                }
                break;
                case SUCCESS_RATE: {
                    // The Snackbar is attached to messagesView and only made while the fragment
                    // has a context.
                    if (fragment.getContext() != null) {
                        Snackbar snackbar = Snackbar.make(fragment.messagesView, state.text, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
                break;
                case SUCCESS_REPORT: {
                    // Same handling as SUCCESS_RATE.
                    if (fragment.getContext() != null) {
                        Snackbar snackbar = Snackbar.make(fragment.messagesView, state.text, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }

                }
                break;
            }
        }
    }
}
