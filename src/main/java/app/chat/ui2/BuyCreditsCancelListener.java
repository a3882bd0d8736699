/*
 * Dialog button handler that only dismisses the dialog; the BuyCredits argument is accepted but
 * never stored.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.fragments.BuyCredits;

public class BuyCreditsCancelListener implements DialogInterface.OnClickListener {
    public BuyCreditsCancelListener(BuyCredits credits) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
