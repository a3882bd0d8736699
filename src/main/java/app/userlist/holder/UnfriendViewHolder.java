package app.userlist.holder;

import android.view.View;
import android.widget.Button;

import dalvinex.anonymous.chat.R;

/**
 * View holder for a user row with an unfriend button
 */
public class UnfriendViewHolder extends UserViewHolder {
    public Button unfriendButton;

    public UnfriendViewHolder(View itemView) {
        super(itemView);

        // The layout must contain btn_unfriend; clicks go through the holder's current action
        // listener.
        unfriendButton = (Button)itemView.findViewById(R.id.btn_unfriend);
        unfriendButton.setOnClickListener(new UnfriendClickListener(this));
    }

}
