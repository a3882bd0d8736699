/*
 * On click, shows an info dialog titled with the reports button string and explaining reports,
 * using the chat fragment's context as it stands at click time.
 */
package app.chat.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;

public final class ReportsClickListener implements View.OnClickListener {
    public final ChatScrollFragment fragment;

    public ReportsClickListener(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        // When getContext() is null the click shows nothing.
        if (fragment.getContext() != null) {
            AppUtils.showInfoDialog(fragment.getContext(), R.string.btn_reports, R.string.reports_info);
        }
    }
}
