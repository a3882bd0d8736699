/*
 * Shows the selfie rules in a titled dialog whose message is an HTML string resource rendered as
 * styled text, with an OK button that dismisses it.
 */
package app.chat.room;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util3.NeutralDismissListener;

import app.util.LogUtils;

public final class RulesInfoClickListener2 implements View.OnClickListener {
  public final SelfieGalleryFragment fragment;

  public RulesInfoClickListener2(SelfieGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Context context = fragment.getContext();
    // Does nothing when the fragment is detached, since the builder needs a context.
    if (context != null) {
      AlertDialog.Builder builder = LogUtils.createTitledBuilder(context, R.string.rules_info_title);
      // The message text is read through the app-wide context, while the builder uses the
      // fragment's context.
      Spanned htmlAsSpanned = Html.fromHtml(AppGlobals.appContext.getString(R.string.selfie_rules_info_message));
      builder.setMessage(htmlAsSpanned);
      builder.setPositiveButton(R.string.ok, NeutralDismissListener.INSTANCE);
      builder.create().show();
    }
  }
}
