/*
 * Dialog button handler that restarts the app at StartActivity, using the fragment held by a
 * DeactivateCallback, and then dismisses the dialog.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.chat.activity.StartActivity;

import java.util.Objects;

public final class StartRestartListener implements DialogInterface.OnClickListener {
    public final DeactivateCallback callback;

    public StartRestartListener(DeactivateCallback deactivateCallback) {
        this.callback = deactivateCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DeactivateCallback deactivateCallback = this.callback;
        Objects.requireNonNull(deactivateCallback);
        Intent intent = new Intent(deactivateCallback.fragment.getContext(), StartActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so StartActivity becomes its
        // only activity and Back cannot return to the old screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        deactivateCallback.fragment.startActivity(intent);
        dialogInterface.dismiss();
    }
}
