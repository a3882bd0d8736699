/*
 * Opens the rules dialog through AppUtils.showRulesDialog when clicked, and skips it when the
 * ChatScrollFragment host has no context, as when detached.
 */
package app.chat.ui2;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;

public final  class HelpClickListener2 implements View.OnClickListener {
    public final ChatScrollFragment host;

    public HelpClickListener2(ChatScrollFragment host) {
        this.host = host;
    }


    @Override
    public final void onClick(View it) {
        Context context = this.host.getContext();
        if (context != null) {
            AppUtils.showRulesDialog(context);
        }
    }
}
