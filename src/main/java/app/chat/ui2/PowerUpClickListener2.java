/*
 * Dialog button handler that opens PowerUpActivity from its GameFragment host, doing nothing when
 * the host has no context; which button was pressed is not checked.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.chat.activity.PowerUpActivity;

public final  class PowerUpClickListener2 implements DialogInterface.OnClickListener {
    public final GameFragment host;

    public PowerUpClickListener2(GameFragment host) {
        this.host = host;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (host.getContext() != null) {
            host.startActivity( new Intent(host.getContext(), PowerUpActivity.class));
        }
    }
}
