/*
 * Drives the conversation list's loading indicators from each ViewState the screen observes.
 * LOADING shows the progress bar, plus the swipe spinner during a pull-to-refresh. SUCCESS and
 * ERROR hide both and reset the view model's refreshing flag, so the next load counts as an
 * ordinary one. ERROR also shows an alert for network and server errors; other error kinds stay
 * silent.
 */
package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class LoadingStateObserver implements Observer {
    public final ConversationListFragment screen;

    public LoadingStateObserver(ConversationListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Object o) {
        ViewState viewState = (ViewState) o;
        if (viewState != null) {
            switch (viewState.state) {
                case LOADING: {
                    screen.progressBar.setVisibility(View.VISIBLE);
                    // The swipe spinner is touched only when the load came from a refresh, so
                    // plain loads show just the progress bar.
                    if (screen.conversationViewModel.refreshing) {
                        screen.swipeRefresh.setRefreshing(true);
                    }
                    break;
                }
                case SUCCESS: {
                    screen.progressBar.setVisibility(View.GONE);
                    if (screen.conversationViewModel.refreshing) {
                        screen.swipeRefresh.setRefreshing(false);
                    }
                    // The flag is reset after the spinner is hidden, because the check just above
                    // reads it.
                    screen.conversationViewModel.refreshing = false;
                    break;
                }
                case ERROR: {
                    screen.progressBar.setVisibility(View.GONE);
                    if (screen.conversationViewModel.refreshing) {
                        screen.swipeRefresh.setRefreshing(false);
                    }
                    screen.conversationViewModel.refreshing = false;

                    if (viewState.error != null) {
                        switch (viewState.error) {
                            case ERROR_NETWORK: {
                                AppGlobals.showAlert(screen.getActivity(), screen.getString(R.string.failed),
                                        screen.getString(R.string.check_internet), null);
                                break;
                            }
                            case ERROR_SERVER: {
                                String serverError = screen.getString(R.string.server_error);
                                // The server's own text is preferred; for example, a null or empty
                                // text falls back to the server_error resource.
                                String message = !TextUtils.isEmpty(viewState.text) ? viewState.text : serverError;
                                AppGlobals.showAlert(screen.getActivity(), screen.getString(R.string.failed), message, null);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
