/*
 * Click listener without state that only dismisses the dialog it serves.
 */
package app.util3;

import android.content.DialogInterface;

public class DismissOnlyListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
