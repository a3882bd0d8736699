package app.chat.ui2;

import android.content.Context;
import android.text.TextUtils;

import app.chat.conversation.ViewState;
import app.databinding.AnswersBinding;
import dalvinex.anonymous.chat.R;

/**
 * Maps GameFragment's ViewState onto its loading dialog and error alerts. Null states are ignored.
 */
public final class GameStateObserver implements d.s.v {
    public final GameFragment fragment;

    public GameStateObserver(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    @Override
    public final void a(Object obj) {
        GameFragment gameFragment = this.fragment;
        ViewState viewState = (ViewState) obj;
        String target = GameFragment.target;
        k.l.b.e_2.e(gameFragment, "this$0");
        if (viewState == null) {
            return;
        }
        ViewState.State state = viewState.state;
        // LOADING and SENDING both show the loading dialog; only the message differs.
        if (state == ViewState.State.LOADING) {
            String loadingMessage = gameFragment.i0(R.string.loading_game);
            k.l.b.e_2.d(loadingMessage, "fun showLoadingDialog(message: String = getString(R.string.loading_game)) {\n        if (loadingDialog == null) {\n            loadingDialog = LoadingDialog.newInstance(message)\n        }\n        loadingDialog?.show(childFragmentManager, \"loadingDialog\", message)\n    }");
            gameFragment.showLoading(loadingMessage);
        } else if (state == ViewState.State.SENDING) {
            String sendingMessage = gameFragment.i0(R.string.sending_answer);
            k.l.b.e_2.d(sendingMessage, "getString(R.string.sending_answer)");
            gameFragment.showLoading(sendingMessage);
        } else {
            // Every other state re-enables the answer button and closes the loading dialog before
            // any error is handled.
            AnswersBinding answersBinding = gameFragment.gameBinding;
            if (answersBinding != null) {
                answersBinding.answerButton.setClickable(true);
                // Any failure while dismissing is swallowed, so the error alert below still runs.
                try {
                    d.p.b.l_2 loadingDialog = gameFragment.loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.t1();
                    }
                } catch (Throwable ignored) {
                }
                // Only ERROR with a non-null error type shows an alert. Any other state ends once
                // the dialog is closed.
                if (state == ViewState.State.ERROR && viewState.error != null) {
                    switch (viewState.error) {
                        // A warning offers three buttons: OK, power up, or invite a friend for
                        // free.
                        case WARNING: {
                            Context context = gameFragment.G();
                            // In every branch, no alert is shown when the fragment has no context.
                            if (context != null) {
                                d.b.c.f_2.a builder = e.a.c.a.a.S(context, R.string.warning);
                                builder.a.g = viewState.text;
                                builder.e(R.string.ok, null);
                                builder.c(R.string.btn_powerup, new PowerUpClickListener2(gameFragment));
                                builder.d(R.string.btn_free, new InviteDialogListener(gameFragment));
                                builder.h();
                            }
                            return;
                        }
                        // Network failures show a fixed check-internet message instead of the
                        // server's text.
                        case NETWORK: {
                            Context context = gameFragment.G();
                            if (context != null) {
                                d.b.c.f_2.a builder = new d.b.c.f_2.a(context);
                                builder.g(R.string.failed);
                                builder.b(R.string.check_internet);
                                builder.e(R.string.ok, null);
                                FragmentCloseListener fragmentCloseListener = new FragmentCloseListener(gameFragment);
                                builder.a.o = fragmentCloseListener;
                                builder.h();
                            }
                            return;
                        }
                        // Any other error type shows the server's text, or the generic server
                        // error when that text is null or empty.
                        default: {
                            Context context = gameFragment.G();
                            if (context != null) {
                                String serverError = gameFragment.i0(R.string.server_error);
                                String message;
                                if (TextUtils.isEmpty(viewState.text)) {
                                    message = serverError;
                                } else {
                                    message = viewState.text;
                                }
                                d.b.c.f_2.a builder = e.a.c.a.a.S(context, R.string.failed);
                                builder.a.g = message;
                                builder.e(R.string.ok, null);
                                ServerErrorCloseListener serverErrorCloseListener = new ServerErrorCloseListener(gameFragment);
                                builder.a.o = serverErrorCloseListener;
                                builder.h();
                            }
                            return;
                        }
                    }
                }
            } else {
                k.l.b.e_2.k("gameBinding");
                throw null;
            }
        }
    }
}
