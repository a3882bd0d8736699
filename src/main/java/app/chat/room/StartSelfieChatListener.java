/*
 * Confirm handler that requests a chat for the shown selfie: builds openSelfieChat with the stored
 * credentials and the selfie's messageId and runs it through the fragment's runAction.
 */
package app.chat.room;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.R;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;

public final class StartSelfieChatListener implements DialogInterface.OnClickListener {
    public final SelfieItemFragment fragment;
    public StartSelfieChatListener(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Enviar pedido
        Credentials api = CredentialsManager.getInstance().getCredentials();
        // runAction receives the selfie_chat_loading text and an OpenChatListener for when the
        // action completes.
        fragment.runAction(
                AppUtils.getApiService().openSelfieChat(api.userId, api.password, fragment.selfie.messageId),
                fragment.getString(R.string.selfie_chat_loading),
                new OpenChatListener(fragment)
        );
    }
}
