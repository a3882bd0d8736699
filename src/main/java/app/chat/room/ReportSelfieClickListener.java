package app.chat.room;

import android.view.View;

import dalvinex.anonymous.chat.R;

public final class ReportSelfieClickListener implements View.OnClickListener{
    public final SelfieItemFragment fragment;

    @Override
    public final void onClick(View view) {
        SelfieItemFragment fragment = this.fragment;
        // Without a context no dialog is built, and the click is ignored.
        if (fragment.G() != null) {
            d.b.c.f_2.a builder = new d.b.c.f_2.a(fragment.G());
            builder.g(R.string.report_selfie_title);
            builder.b(R.string.report_selfie_message);
            // Reporting needs confirmation: the report request runs only from this confirm button.
            builder.e(R.string.report_selfie_button, new ReportSelfieListener(fragment));
            builder.c(R.string.cancel, DismissLikesListener.INSTANCE);
            builder.h();
        }
    }

    public ReportSelfieClickListener (SelfieItemFragment fragment) {
        this.fragment = fragment;
    }
}
