/*
 * Holds a MessagesViewModel as an EnumListFragment.Marker and adds no behaviour of its own.
 */
package app.chat.ui2;

import app.viewmodel.MessagesViewModel;

public final class ViewModelBinder implements EnumListFragment.Marker {
    public final MessagesViewModel model;

    public ViewModelBinder(MessagesViewModel messagesViewModel) {
        this.model = messagesViewModel;
    }
}
