package app.profile.setup;

import android.view.View;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;

/**
 * Watches the countries load state: ordinal 0 shows the loading panel, any other state shows the
 * content.
 */
public final class ContentVisibilityObserver implements Observer {
    public final ChooseCountryFragment fragment;

    // Toggles between the loading panel and the content while countries load
    @Override
    public final void onChanged(final Object o) {
        final ChooseCountryFragment fragment = this.fragment;
        final ViewState viewState = (ViewState)o;
        // A null state changes nothing. Panels switch only while getContext() is non-null and the loading
        // panel exists.
        if (viewState != null) {
            // Relies on the order of the state's constants; reordering them changes which one
            // means loading.
            if (viewState.state.ordinal() != 0) {
                if (fragment.getContext() != null) {
                    final View loadingPanel = fragment.loadingPanel;
                    if (loadingPanel != null) {
                        loadingPanel.setVisibility(View.GONE);
                        fragment.contentPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if (fragment.getContext() != null) {
                final View loadingPanel2 = fragment.loadingPanel;
                if (loadingPanel2 != null) {
                    loadingPanel2.setVisibility(View.VISIBLE);
                    fragment.contentPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    public ContentVisibilityObserver(final ChooseCountryFragment fragment) {
        this.fragment = fragment;
    }
}
