/*
 * Click listener that forwards every click, whatever view sent it, to its PanelHostFragment's
 * finishWithFilter().
 */
package app.chat.ui2;

public final class PanelToggleClickListener implements android.view.View.OnClickListener {
    public final PanelHostFragment fragment;

    public PanelToggleClickListener(PanelHostFragment panelHostFragment) {
        this.fragment = panelHostFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        this.fragment.finishWithFilter();
    }
}
