/*
 * Click handler that opens the invite-friend screen from the given chat list fragment, building
 * the intent with that fragment's context.
 */
package app.chat.ui2;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.chat.activity.InviteFriendActivity;

public final class InviteClickListener implements View.OnClickListener
  {
    public final ChatListFragment host;

    @Override
    public final void onClick(View it)
      {
      host.startActivity(new Intent(host.getContext(), InviteFriendActivity.class));
      }

    public InviteClickListener(ChatListFragment host)
      {
        super();
        this.host = host;
      }

  }
