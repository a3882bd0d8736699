/*
 * Closes the dialog for whichever button was pressed; the BuyCredits argument passed in is
 * accepted but not kept.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.fragments.BuyCredits;

public class BuyCreditsDismissListener2 implements DialogInterface.OnClickListener {
    public BuyCreditsDismissListener2(BuyCredits credits) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
    }
}
