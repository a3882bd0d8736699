/*
 * Stateless dialog click handler exposed as a single shared INSTANCE; clicking any button it is
 * set on dismisses that dialog.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissLikesListener implements DialogInterface.OnClickListener {
    public static final DismissLikesListener INSTANCE = new DismissLikesListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
