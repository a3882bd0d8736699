package app.chat.room;

import android.widget.CompoundButton;

import dalvinex.anonymous.chat.utils.AppGlobals;

public final class MostLikesToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SelfieActionsFragment fragment;
    public MostLikesToggleListener(SelfieActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SelfieActionsFragment fragment = this.fragment;
        // requery based on new toggle value
        fragment.viewModel.withFilter = isChecked;
        // save preference so when user starts again it's there
        AppGlobals.setBooleanPref("most_likes_enabled", isChecked);
        // loadRoomImages again
        fragment.viewModel.loadRoomImages(false);
    }
}
