/*
 * Selfie action callback that opens a ConversationActivity with the selfie's author. It passes the
 * selfie's nickname under the "user_phone" extra and starts the activity from the owning fragment.
 */
package app.chat.room;

import android.content.Intent;

import dalvinex.anonymous.chat.messages.ConversationActivity;

import java.util.Objects;

public final class OpenChatListener implements SelfieItemFragment.SelfieActionCallback {
    public final SelfieItemFragment fragment;

    @Override
    public final void onActionDone() {
        SelfieItemFragment selfieItemFragment = this.fragment;
        Objects.requireNonNull(selfieItemFragment);
        Intent intent = new Intent(selfieItemFragment.getActivity(), ConversationActivity.class);
        intent.putExtra("user_phone", selfieItemFragment.selfie.nickname);
        selfieItemFragment.startActivity(intent);
    }

    public OpenChatListener(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }
}
