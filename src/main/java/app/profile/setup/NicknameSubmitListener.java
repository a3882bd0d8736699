/*
 * Finish-button handler for the nickname step. Without the adult box checked it shows a warning
 * and stops. Otherwise, if validateAndSave passes, it sends the entered nickname to checkNickname
 * and shows the loading panel until NicknameSaveCallback hides it.
 */
package app.profile.setup;

import android.view.View;

import dalvinex.anonymous.chat.R;

import app.util.AppUtils;

public final class NicknameSubmitListener implements View.OnClickListener {
    public final ChooseNicknameFragment fragment;

    @Override
    public final void onClick(final View view) {
        final ChooseNicknameFragment fragment = this.fragment;
        if (!fragment.adultCheckBox.isChecked()) {
            AppUtils.showAlertWithListener(fragment.getContext(), R.string.warning, R.string.adult_confirm_dialog_message, null, null);
        }
        else if (fragment.validateAndSave()) {
            final String nickName = fragment.nicknameEdit.getText().toString();
            AppUtils.getApiService().checkNickname(nickName).enqueue(new NicknameSaveCallback(fragment , nickName));
            fragment.loadingPanel.setVisibility(View.VISIBLE);
        }
    }

    public NicknameSubmitListener(final ChooseNicknameFragment fragment) {
        this.fragment = fragment;
    }
}
