/*
 * Accepts the previewed image by setting the host activity's result to RESULT_OK and finishing it,
 * so the caller that started the activity receives an OK result.
 */
package app.chat.ui2;

import android.app.Activity;
import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final ImagePreviewFragment fragment;

    public FinishActivityClickListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
    }
}
