package app.chat.ui2;

import android.view.View;

import app.util.AppUtils;

public final class OpenStoreClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public OpenStoreClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Despite the class name, the click shows karma info in the fragment's context.
        AppUtils.showKarmaInfo(this.fragment.getContext());
    }
}
