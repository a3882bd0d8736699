/*
 * Shows the report rules in an alert dialog when the view is clicked. The message resource is
 * rendered as HTML, and a single OK button closes the dialog through CloseDismissListener.
 */
package app.chat.ui2;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.util3.CloseDismissListener;
import app.util.LogUtils;

public final class ReportRulesClickListener implements View.OnClickListener {
    public final ReportFragment fragment;

    public ReportRulesClickListener(ReportFragment reportFragment) {
        this.fragment = reportFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportFragment reportFragment = this.fragment;
        Context context = reportFragment.getContext();
        // With no context the click does nothing.
        if (context != null) {
            AlertDialog.Builder builder = LogUtils.dialogBuilder(context, R.string.rules_info_title);
            // The message text is read through AppGlobals.appContext, while the dialog itself is
            // built on the fragment's context.
            builder.setMessage(Html.fromHtml(AppGlobals.appContext.getString(R.string.report_rules_info_message)));
            builder.setPositiveButton(R.string.ok, CloseDismissListener.INSTANCE);
            builder.create().show();
        }
    }
}
