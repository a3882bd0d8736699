/*
 * On click, shows a message dialog titled with the info string. Its body is the current game's
 * description, or null when the fragment has no game or the game has no info; the last two
 * arguments passed to the dialog helper are null.
 */
package app.chat.ui2;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Game;
import dalvinex.anonymous.chat.backend.model.GameInfo;

public final class InfoClickListener implements View.OnClickListener {
    public final GameFragment owner;

    public InfoClickListener(GameFragment gameFragment) {
        this.owner = gameFragment;
    }

    @Override
    public final void onClick(View view) {
        GameFragment owner = this.owner;
        Context context = owner.requireContext();
        String title = owner.getString(R.string.info);
        Game game = owner.game;
        GameInfo info;
        String description;
        if (game != null && (info = game.getInfo()) != null) {
            description = info.getDescription();
        } else {
            description = null;
        }
        AppUtils.showMessageDialog(context, title, description, null, null);
    }
}
