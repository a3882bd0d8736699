/*
 * Lifecycle observer that sets the game screen's title from the game's info name whenever the
 * observed game changes.
 */
package app.ui;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.activity.GameActivity;
import dalvinex.anonymous.chat.backend.model.Game;
import dalvinex.anonymous.chat.backend.model.GameInfo;

public final class GameTitleObserver implements Observer {
    public final GameActivity activity;

    public GameTitleObserver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        Game game = (Game) obj;
        String name = null;
        if (game != null) {
            GameInfo info = game.getInfo();
            if (info != null) {
                name = info.getName();
            }
        }
        // Unlike the chat room observer, a null game or missing info still sets the title, here to
        // null.
        activity.setTitle(name);
    }
}
