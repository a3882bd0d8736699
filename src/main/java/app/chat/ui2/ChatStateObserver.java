package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

/**
 * Drives the friends list's progress bar and pull-to-refresh spinner from the friends
 * repository's state, and shows its messages: the unfriend confirmation and load errors.
 */
public final class ChatStateObserver implements Observer {
    public final ChatListFragment fragment;

    public ChatStateObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        ChatListFragment fragment = this.fragment;
        ViewState viewState = (ViewState) o;
        // A null state changes nothing.
        if (viewState == null) {
            return;
        }
        switch (viewState.state) {
            case LOADING: {
                fragment.loadingBar.setVisibility(View.VISIBLE);
                // The swipe spinner is shown only for a refresh the user started.
                if (fragment.viewModel.refreshing) {
                    fragment.refreshLayout.setRefreshing(true);
                }
                break;
            }
            case SUCCESS: {
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.refreshLayout.setRefreshing(false);
                fragment.viewModel.refreshing = false;
                // A success with text is the unfriend confirmation: the list is loaded again, so
                // that the removed friend leaves it.
                if (!TextUtils.isEmpty(viewState.text) && fragment.getActivity() != null) {
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.success), viewState.text, null);
                    fragment.viewModel.repository.loadPage(0);
                }
                break;
            }
            case ERROR: {
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.refreshLayout.setRefreshing(false);
                fragment.viewModel.refreshing = false;
                if (viewState.error == null || fragment.getActivity() == null) {
                    break;
                }
                if (viewState.error == ViewState.ErrorType.ERROR_NETWORK) {
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed),
                            fragment.getString(R.string.check_internet), null);
                } else {
                    // Server text is preferred; without it the generic server error is shown.
                    String message = !TextUtils.isEmpty(viewState.text) ? viewState.text : fragment.getString(R.string.server_error);
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), message, null);
                }
                break;
            }
            default:
                break;
        }
    }
}
