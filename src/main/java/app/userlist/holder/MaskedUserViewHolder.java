/*
 * A row holder that can hide a user's text: while masked is set, the name and detail texts have
 * their word characters replaced by asterisks before display. Its secondary line shows only the
 * avatar label.
 */
package app.userlist.holder;

import android.view.View;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util3.UserUtils;

public class MaskedUserViewHolder extends UserViewHolder {
    public TextView badgeNew;
    /**
     * Read on every setMaskedText call, so it must be set before binding; changing it later has no
     * effect on text already shown.
     */
    public boolean masked;

    public MaskedUserViewHolder(View itemView) {
        super(itemView);

        badgeNew = (TextView) itemView.findViewById(R.id.badge_new);
    }

    @Override
    public void bindDetails(User user) {
        // Unlike the base class, a null user is accepted and simply blanks both detail lines.
        if (user == null) {
            detailsView.setText("");
            secondaryDetailsView.setText("");
            return;
        }

        setMaskedText(detailsView, UserUtils.buildSubtitle(user, false));

        // Karma is never added here, so the avatar label, when present, is the only content of
        // this line.
        StringBuilder secondaryDetails = new StringBuilder();
        if (user.getAvatar() != null) {
            if (secondaryDetails.length() > 0) {
                secondaryDetails.append(", ");
            }
            secondaryDetails.append(AppGlobals.appContext.getString(user.getAvatar().getLabelId()));
        }

        setMaskedText(secondaryDetailsView, secondaryDetails.toString());
    }

    @Override
    public void setName(String name) {
        setMaskedText(nameView, name);
    }

    // Replaces letters and digits with asterisks while masked
    public final void setMaskedText(TextView textView, String text) {
        if (masked) {
            // Every word character, meaning letters, digits and underscore, becomes one asterisk
            // while spaces and punctuation stay, so "Anna, 25" shows as "****, **" and keeps its
            // length.
            text = text.replaceAll("[\\w\\d]", "*");
        }

        textView.setText(text);
        // Selection is turned off on each call, so masked text is never left selectable.
        textView.setTextIsSelectable(false);
    }
}
