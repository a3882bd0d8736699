/*
 * Shows the chat room's rules in an HTML-formatted alert when the bound view is clicked, skipping
 * it if the fragment is detached.
 */
package app.chat.room;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util3.CancelDismissListener;

public final class RulesInfoClickListener implements View.OnClickListener {
    public final ChatRoomFragment fragment;

    public RulesInfoClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = this.fragment.getContext();

        if (context != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

            dialogBuilder.setTitle(R.string.rules_info_title);
            // The text is read through AppGlobals.appContext and parsed with Html.fromHtml, so
            // markup in the string resource renders as styled text.
            Spanned message = Html.fromHtml(
                    AppGlobals.appContext.getString(R.string.rules_info_message)
            );

            dialogBuilder.setMessage(message);
            // CancelDismissListener.INSTANCE handles OK; the dialog is created and shown without
            // being kept in a field.
            dialogBuilder.setPositiveButton(R.string.ok, CancelDismissListener.INSTANCE);
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }
}
