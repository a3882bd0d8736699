/*
 * A dialog button handler on the BuyCredits activity. It dismisses the dialog, starts MainActivity
 * with a "navigationId" extra of nav_newsletter, and finishes BuyCredits. FLAG_ACTIVITY_CLEAR_TOP
 * brings an existing MainActivity in the task forward and finishes any activities above it.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.fragments.BuyCredits;

public class NewsletterNavListener implements DialogInterface.OnClickListener {

    public final BuyCredits credits;

    public NewsletterNavListener(BuyCredits credits){
        this.credits = credits;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(credits, MainActivity.class);
        intent.putExtra("navigationId", R.id.nav_newsletter);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        credits.startActivity(intent);
        credits.finish();
    }
}
