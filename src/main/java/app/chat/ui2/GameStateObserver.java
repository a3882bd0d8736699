/*
 * Reacts to game ViewState updates for a GameFragment by showing or hiding its loading dialog and
 * by presenting error dialogs. Loading and sending states show a loading message. Every other
 * state, given a bound gameBinding, re-enables the answer button and dismisses any loading dialog.
 * An error state then picks one of three dialogs by its error type. The power-up dialog's buttons
 * use PowerUpClickListener2 and InviteDialogListener, while the network and generic error dialogs
 * attach a FragmentCloseListener that runs on dismissal.
 */
package app.chat.ui2;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import app.databinding.AnswersBinding;
import app.util.LogUtils;
import dalvinex.anonymous.chat.R;

import kotlin.jvm.internal.Intrinsics;

public final class GameStateObserver implements Observer {
    public final GameFragment fragment;

    public GameStateObserver(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        GameFragment gameFragment = this.fragment;
        ViewState viewState = (ViewState) obj;
        String target = GameFragment.target;
        Intrinsics.checkNotNullParameter(gameFragment, "this$0");
        // A null update is ignored and leaves any open dialog as it is.
        if (viewState == null) {
            return;
        }
        ViewState.State state = viewState.state;
        if (state == ViewState.State.LOADING) {
            // Both busy states go through showLoading and differ only in the message: loading_game
            // here, sending_answer below.
            String loadingMessage = gameFragment.getString(R.string.loading_game);
            Intrinsics.checkNotNullExpressionValue(loadingMessage, "fun showLoadingDialog(message: String = getString(R.string.loading_game)) {\n        if (loadingDialog == null) {\n            loadingDialog = LoadingDialog.newInstance(message)\n        }\n        loadingDialog?.show(childFragmentManager, \"loadingDialog\", message)\n    }");
            gameFragment.showLoading(loadingMessage);
        } else if (state == ViewState.State.SENDING) {
            String sendingMessage = gameFragment.getString(R.string.sending_answer);
            Intrinsics.checkNotNullExpressionValue(sendingMessage, "getString(R.string.sending_answer)");
            gameFragment.showLoading(sendingMessage);
        } else {
            // Reached for every state other than LOADING and SENDING, whether success or error.
            AnswersBinding answersBinding = gameFragment.gameBinding;
            // When gameBinding is still null, the else branch throws through
            // throwUninitializedPropertyAccessException, and the throw null after it is never
            // reached because that call always throws.
            if (answersBinding != null) {
                answersBinding.answerButton.setClickable(true);
                // Any Throwable from dismissing the dialog is swallowed, so the error handling
                // below still runs.
                try {
                    LoadingDialogFragment loadingDialog = gameFragment.loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Throwable ignored) {
                }
                // Non-error states, and error states without a type, end here after the button and
                // dialog reset.
                if (state == ViewState.State.ERROR && viewState.error != null) {
                    switch (viewState.error) {
                        case ERROR_POWER_UP_MESSAGE: {
                            Context context = gameFragment.getContext();
                            // A dialog is built only while the fragment still has a context; a
                            // detached fragment gets none.
                            if (context != null) {
                                AlertDialog.Builder builder = LogUtils.createTitledBuilder(context, R.string.warning);
                                builder.setMessage(viewState.text);
                                builder.setPositiveButton(R.string.ok, null);
                                // Ok only closes the dialog; the negative and neutral buttons hand
                                // the fragment to the power-up and invite listeners.
                                builder.setNegativeButton(R.string.btn_powerup, new PowerUpClickListener2(gameFragment));
                                builder.setNeutralButton(R.string.btn_free, new InviteDialogListener(gameFragment));
                                builder.show();
                            }
                            return;
                        }
                        case ERROR_NETWORK: {
                            Context context = gameFragment.getContext();
                            if (context != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.failed);
                                builder.setMessage(R.string.check_internet);
                                builder.setPositiveButton(R.string.ok, null);
                                FragmentCloseListener fragmentCloseListener = new FragmentCloseListener(gameFragment);
                                // Dismissing this dialog in any way, Ok included, fires the
                                // FragmentCloseListener.
                                builder.setOnDismissListener(fragmentCloseListener);
                                builder.show();
                            }
                            return;
                        }
                        default: {
                            Context context = gameFragment.getContext();
                            if (context != null) {
                                String serverError = gameFragment.getString(R.string.server_error);
                                String message;
                                // A null or empty text falls back to the server_error string,
                                // while a text such as "Room full" is shown as given.
                                if (TextUtils.isEmpty(viewState.text)) {
                                    message = serverError;
                                } else {
                                    message = viewState.text;
                                }
                                AlertDialog.Builder builder = LogUtils.createTitledBuilder(context, R.string.failed);
                                builder.setMessage(message);
                                builder.setPositiveButton(R.string.ok, null);
                                FragmentCloseListener serverErrorCloseListener = new FragmentCloseListener(gameFragment);
                                builder.setOnDismissListener(serverErrorCloseListener);
                                builder.show();
                            }
                            return;
                        }
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("gameBinding");
                throw null;
            }
        }
    }
}
