/*
 * Holds the views of one user row in a RecyclerView and fills them from a User. Construction looks
 * up the views and attaches listeners for the avatar and, when the layout has one, the game icon.
 * setActionListener then wires the whole-row click. Each of these click listeners reports the user
 * stored in the user field when the click happens. clear() blanks the row before reuse, and
 * loadAvatar picks an image source for the avatar.
 */
package app.userlist.holder;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import adapter.UserActionListener;
import app.util.AppUtils;
import app.util3.UserUtils;

/**
 * View holder for a user row
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    /**
     * Read at click time by the image, game and unfriend listeners. It is replaced only through
     * setActionListener, which also rebuilds the row click listener.
     */
    public UserActionListener actionListener;
    public TextView nameView;
    public TextView detailsView;
    public TextView secondaryDetailsView;
    public TextView additionalInfoView;
    public ImageView imageView;
    public View userRowContainer;
    public View additionalInfoContainer;
    public View boostedView;
    public View lastActiveStatusIcon;
    public ImageView gameIcon;
    public View gameIconPanel;
    /**
     * Passed to listeners when a click happens; clear() resets it to null, so a click on a cleared
     * row reports null.
     */
    public User user;

    public UserViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView)itemView.findViewById(R.id.user_name);
        detailsView = (TextView)itemView.findViewById(R.id.user_details);
        imageView = (ImageView)itemView.findViewById(R.id.user_image);
        secondaryDetailsView = (TextView)itemView.findViewById(R.id.user_secondary_details);
        additionalInfoView = (TextView)itemView.findViewById(R.id.additional_info);
        additionalInfoContainer = itemView.findViewById(R.id.additional_info_container);
        boostedView = itemView.findViewById(R.id.boosted_view);
        lastActiveStatusIcon = itemView.findViewById(R.id.last_active_status_icon);
        gameIconPanel = itemView.findViewById(R.id.game_icon_panel);
        gameIcon = (ImageView) itemView.findViewById(R.id.game_icon);
        userRowContainer = itemView.findViewById(R.id.user_row_container);

        // The image listener is attached without a null check, so every layout used with this
        // holder must contain the user_image view.
        imageView.setOnClickListener(new ImageClickListener(this));

        // The game icon is optional in the layout; without it no game clicks are reported.
        if (gameIcon != null) {
            gameIcon.setOnClickListener(new GameClickListener(this));
        }

        // A new row starts with the game panel hidden, and clear() hides it again, so code that
        // binds a user has to show it explicitly.
        hideGameIconPanel();
    }

    public void clear() {
        user = null;

        nameView.setText("");
        detailsView.setText("");
        // Puts the placeholder person icon back, so a recycled row never shows the previous user's
        // picture.
        imageView.setImageResource(R.drawable.ic_person_ac);
        secondaryDetailsView.setText("");
        additionalInfoView.setText("");

        hideGameIconPanel();

        // Stops any image request still targeting this view, so a late load for the old user
        // cannot land on the reused row; any failure here is only logged and clear() still
        // completes.
        try {
            AppUtils.getRequestManager(imageView).clear(imageView);
        }
        catch (Throwable e) {
            Log.d("AChat", "Handled error while trying to clear imageView", e);
        }
    }

    public void hideAdditionalInfo() {
        // Layouts without the additional info views are left untouched, both here and in
        // setAdditionalInfo.
        if (additionalInfoView != null && additionalInfoContainer != null) {
            additionalInfoView.setText("");
            additionalInfoContainer.setVisibility(View.GONE);
        }
    }

    public void hideGameIconPanel() {
        if (gameIconPanel != null) {
            gameIconPanel.setVisibility(View.GONE);
        }
    }

    public void setAdditionalInfo(String status, String repliedName) {
        if (additionalInfoView != null && additionalInfoContainer != null) {
            StringBuilder info = new StringBuilder();
            // The status icon is shown exactly when a status text is present.
            if (!TextUtils.isEmpty(status)) {
                lastActiveStatusIcon.setVisibility(View.VISIBLE);
                info.append(status);
            } else {
                lastActiveStatusIcon.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(repliedName)) {
                if (info.length() > 0) {
                    info.append(", ");
                }
                // Example: status "online" and repliedName "Bob" give "online, " followed by the
                // reply_prefix text formatted with "Bob"; with both empty the container is hidden
                // instead.
                info.append(AppGlobals.appContext.getString(R.string.reply_prefix, repliedName));
            }

            if (info.length() > 0) {
                additionalInfoContainer.setVisibility(View.VISIBLE);
                // The combined text is parsed as HTML, so markup inside the status, the name or
                // the string resources is rendered rather than shown literally.
                additionalInfoView.setText(Html.fromHtml(info.toString(), Html.FROM_HTML_MODE_COMPACT));
            }
            else {
                additionalInfoContainer.setVisibility(View.GONE);
                additionalInfoView.setText("");
            }
        }
    }

    public void bindDetails(User user) {
        // The user must be non-null here, because karma and avatar are read from it directly.
        detailsView.setText(UserUtils.buildSubtitle(user, false));

        StringBuilder secondaryDetails = new StringBuilder();

        // The karma text always comes first, so when an avatar is present its label follows after
        // ", ".
        secondaryDetails.append(AppGlobals.appContext.getString(R.string.karma_prefix, user.getKarma()));

        if (user.getAvatar() != null) {
            if (secondaryDetails.length() > 0) {
                secondaryDetails.append(", ");
            }
            secondaryDetails.append(AppGlobals.appContext.getString(user.getAvatar().getLabelId()));
        }

        // Parsed as HTML so the formatting in the karma and label strings is rendered.
        secondaryDetailsView.setText(Html.fromHtml(secondaryDetails.toString(), Html.FROM_HTML_MODE_COMPACT));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;

        // A new row listener is built on each call because ItemClickListener keeps the listener it
        // was given rather than reading this field.
        itemView.setOnClickListener(new ItemClickListener(this, actionListener));
    }

    public void loadAvatar(User user) {
        if (user == null) {
            return;
        }

        // Sources are tried in order: an explicit avatar URL, then a bundled resource, then a URL
        // derived by UserUtils.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            AppUtils.getRequestManager(imageView).load(user.getAvatarUrl()).into(imageView);
        } else if (UserUtils.getAvatarResId(user) != -1) {
            imageView.setImageResource(UserUtils.getAvatarResId(user));
        } else {
            AppUtils.getRequestManager(imageView).load(UserUtils.getAvatarUrl(user)).into(imageView);
        }
    }
}
