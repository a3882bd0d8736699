package app.util3;

import android.content.Context;
import android.content.DialogInterface;

public final class ConfirmRestartListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ConfirmRestartListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        e.e.e.a.a.a.o0(context);
    }
}
