/*
 * Dialog button handler for the BuyCredits screen that only dismisses the dialog; the screen
 * passed to the constructor is not kept.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.fragments.BuyCredits;

public class BuyCreditsDismissListener implements DialogInterface.OnClickListener {

    public BuyCreditsDismissListener(BuyCredits buyCredits) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
