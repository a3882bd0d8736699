/*
 * Builds a challenge dialog from a custom layout that has a loading panel and a message panel,
 * with a confirm button and a cancel button, and reads the target from the fragment's arguments.
 * What happens once the dialog is shown is left to DialogShowListener, which receives this
 * fragment. showError hides the loading panel and opens a warning alert on top. Dismissing that
 * alert goes to DismissListener with the same fragment.
 */
package app.chat.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dalvinex.anonymous.chat.R;

public class ChallengeDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public String target;
    public View loadingPanel;
    public View messagePanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; without them getArguments()
        // returns null and this line throws.
        target = getArguments().getString("target");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_challenge, null);
        loadingPanel = view.findViewById(R.id.challenge_loading_panel);
        messagePanel = view.findViewById(R.id.challenge_message_panel);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        // No click listener is given to the positive button here; the dialog reaches
        // DialogShowListener once it appears.
        builder.setPositiveButton(R.string.i_am_sure, null);
        builder.setNegativeButton(R.string.cancel, DismissDialogListener3.INSTANCE);
        Dialog dialog = builder.create();
        // The window can be null, so the rounded background is only applied when one exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.bg_rounded_dailog));
        }

        dialog.setOnShowListener(new DialogShowListener(this));

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    /**
     * Static helper that takes the fragment explicitly; the panel check guards against the dialog
     * views never having been inflated.
     */
    public static void showError(ChallengeDialogFragment fragment, String message) {
        if (fragment.loadingPanel != null) {
            fragment.loadingPanel.setVisibility(View.GONE);
        }
        // A null or empty message falls back to the fixed default text.
        if (TextUtils.isEmpty(message)) {
            message = "Failed to challenge report.";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setOnDismissListener(new DismissListener(fragment));
        builder.setTitle(R.string.warning);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, DismissClickListener.INSTANCE);
        builder.show();
    }
}
