/*
 * Dialog click listener that, for any button, dismisses the clicked dialog first and then calls
 * AppUtils.showRulesDialog with the stored Context.
 */
package app.util3;

import android.content.Context;
import android.content.DialogInterface;

import app.util.AppUtils;

public final class ConfirmRestartListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ConfirmRestartListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.showRulesDialog(context);
    }
}
