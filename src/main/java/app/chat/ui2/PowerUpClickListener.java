/*
 * Click handler that opens PowerUpActivity from the host users fragment, building the intent with
 * its context and starting it through the fragment.
 */
package app.chat.ui2;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.chat.activity.PowerUpActivity;

public final class PowerUpClickListener implements View.OnClickListener {
  public final UsersFragment host;

  @Override
  public final void onClick(View view) {
    UsersFragment host = this.host;
    host.startActivity(new Intent(host.getContext(), PowerUpActivity.class));
  }

  public PowerUpClickListener(UsersFragment host) {
    this.host = host;
  }
}
