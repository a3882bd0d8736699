package app.chat.ui2;

import android.content.DialogInterface;

/**
 * Cancel button of the report dialog. Stateless, so one shared instance serves every dialog; the
 * button only dismisses.
 */
public final class ReportCancelClickListener implements DialogInterface.OnClickListener {
    public static final ReportCancelClickListener INSTANCE = new ReportCancelClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
