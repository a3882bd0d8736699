package app.chat.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import dalvinex.anonymous.chat.R;

public class ChallengeDialogFragment extends d.p.b.l_2 {
    public String target;
    public View loadingPanel;
    public View messagePanel;


    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        // `target` is the string stored under "target". A missing key leaves it null.
        target = v.getString("target");
    }

    @Override
    public void S0() {
        super.S0();
    }

    @Override
    public void q0(Bundle savedInstanceState) {
        U = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = b1().getLayoutInflater().inflate(R.layout.dialog_challenge, null);
        loadingPanel = view.findViewById(R.id.challenge_loading_panel);
        messagePanel = view.findViewById(R.id.challenge_message_panel);
        d.b.c.f_2.a builder = new d.b.c.f_2.a(G());
        builder.a.s = view;
        builder.e(R.string.i_am_sure, null);
        builder.c(R.string.cancel, DismissDialogListener3.INSTANCE);
        Dialog dialog = builder.a();
        // The rounded background is applied only when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    a0().getDrawable(R.drawable.bg_rounded_dailog));
        }

        dialog.setOnShowListener(new DialogShowListener(this));

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    /**
     * Hides the loading panel and opens a separate warning dialog. Dismissing it runs
     * DismissListener for this fragment. An empty message falls back to a fixed text.
     */
    public static void showError(ChallengeDialogFragment fragment, String message) {
        if (fragment.loadingPanel != null) {
            fragment.loadingPanel.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            message = "Failed to challenge report.";
        }
        d.b.c.f_2.a builder = new d.b.c.f_2.a(fragment.G());
        builder.a.o = new DismissListener(fragment);
        builder.g(R.string.warning);
        builder.a.g = message;
        builder.e(R.string.ok, DismissClickListener.INSTANCE);
        builder.h();
    }
}
