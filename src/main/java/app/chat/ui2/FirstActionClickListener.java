/*
 * Click listener that calls scrollToNewItem on its ScrollToBottomFragment host, whichever view was
 * clicked.
 */
package app.chat.ui2;

import android.view.View;

public final  class FirstActionClickListener implements View.OnClickListener {
    public final ScrollToBottomFragment host;

    public FirstActionClickListener(ScrollToBottomFragment host) {
        this.host = host;
    }


    @Override
    public final void onClick(View it) {
        this.host.scrollToNewItem();
    }
}
