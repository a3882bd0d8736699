/*
 * Runs a three-panel rating prompt. An "enjoy the app" panel leads to either a rate panel or a
 * feedback panel, and the new panel is swapped in by a sliding animation. Creating the fragment
 * records that the prompt was shown. The yes and no buttons write preferences recording the
 * outcome and then ask the listener, cast to InHouseAdFragment, to remove the panel. Rating opens
 * the store page, and agreeing to give feedback switches MainActivity to its feedback screen.
 */
package app.chat.ui2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.LogUtils;
import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import h.a.a.m.ads.InHouseAdFragment;

import java.util.Calendar;

public class RateAppFragment
        extends Fragment
        implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;

    public View enjoyAppContainer;
    public View rateAppContainer;
    public View giveFeedbackContainer;

    /**
     * The host sets this field. onClick casts it to InHouseAdFragment, so any other implementation
     * throws ClassCastException. When it is null, the preferences are still written but nothing
     * else happens.
     */
    public Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All six buttons share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.btn_enjoy_app_no).setOnClickListener(this);
        view.findViewById(R.id.btn_enjoy_app_yes).setOnClickListener(this);
        view.findViewById(R.id.btn_rate_app_no).setOnClickListener(this);
        view.findViewById(R.id.btn_rate_app_yes).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback_no).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback_yes).setOnClickListener(this);
        enjoyAppContainer = view.findViewById(R.id.enjoy_app_container);
        rateAppContainer = view.findViewById(R.id.rate_app_container);
        giveFeedbackContainer = view.findViewById(R.id.give_feedback_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enjoy_app_yes:
                rateAppContainer.setVisibility(View.VISIBLE);
                slidePanels(rateAppContainer, enjoyAppContainer);
                break;
            case R.id.btn_enjoy_app_no:
                // Only the feedback panel is animated in, and the rate panel is forced to GONE
                // first.
                rateAppContainer.setVisibility(View.GONE);
                slidePanels(giveFeedbackContainer, enjoyAppContainer);
                break;
            case R.id.btn_rate_app_yes:
                // This flag is stored before the listener check, so it is written even when no
                // listener is set.
                AppGlobals.setBooleanPref("dont_show_rate_dialog", true);
                if (listener != null) {
                    InHouseAdFragment dialog = (InHouseAdFragment) listener;
                    dialog.removeRatePanel();
                    Uri uri = Uri.parse("market://details?id=" + dialog.getContext().getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // NO_HISTORY keeps the store screen off the back stack once the user leaves
                    // it. NEW_DOCUMENT with MULTIPLE_TASK opens it in a new task each time.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // Only the market: attempt is guarded, and the http fallback intent carries
                    // none of the flags above.
                    try {
                        dialog.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store app installed, open the store page in a browser
                        dialog.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(LogUtils.stringBuilder("http://play.google.com/store/apps/details?id=")
                                        .append(dialog.getContext().getPackageName()).toString())));
                    }
                }
                break;
            case R.id.btn_rate_app_no:
            case R.id.btn_feedback_no:
                // Both "no" buttons share this path. dismissed_positive is true only for the rate
                // panel's "no", a panel reached only after answering yes to enjoying the app. It
                // is false for the feedback panel's "no".
                AppGlobals.setBooleanPref("rate_panel_dismissed_positive", v.getId() == R.id.btn_rate_app_no);
                AppGlobals.setLongPref("rate_panel_last_time_dismissed", Calendar.getInstance().getTimeInMillis());
                AppGlobals.setBooleanPref("should_show_in_house_rate_panel", false);
                // Stores the current conversations_counter value as the step at which the prompt
                // was dismissed. For example, 12 conversations stores 12.
                AppGlobals.setIntPref("rate_dialog_step_shown", AppGlobals.getIntPref("conversations_counter"));
                if (listener != null) ((InHouseAdFragment) listener).removeRatePanel();
                break;
            case R.id.btn_feedback_yes:
                // Same bookkeeping as the "no" buttons, except that rate_dialog_step_shown is not
                // updated.
                AppGlobals.setBooleanPref("rate_panel_dismissed_positive", false);
                AppGlobals.setLongPref("rate_panel_last_time_dismissed", Calendar.getInstance().getTimeInMillis());
                AppGlobals.setBooleanPref("should_show_in_house_rate_panel", false);
                if (listener != null) {
                    InHouseAdFragment dialog = (InHouseAdFragment) listener;
                    dialog.removeRatePanel();
                    // The feedback screen opens only when the host activity is MainActivity;
                    // otherwise the panel is just removed.
                    if (dialog.getActivity() instanceof MainActivity) {
                        ((MainActivity) dialog.getActivity()).selectNavigationItem(R.id.nav_feedback);
                    }
                }
                break;
        }
    }

    /**
     * Both views move over 300 ms by one fragment-view width. With a 1080 px wide view, incoming
     * runs x -1080→0 and outgoing runs 0→1080. getView() must be non-null when this is called.
     */
    public final void slidePanels(final View incoming, final View outgoing) {
        // The incoming panel slides in from the left while the outgoing one leaves to the right
        ObjectAnimator firstPanelAnimator
                = ObjectAnimator.ofFloat(incoming, "x", -getView().getWidth(), 0);

        ObjectAnimator secondPanelAnimator
                = ObjectAnimator.ofFloat(outgoing, "x", 0, getView().getWidth());

        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(firstPanelAnimator, secondPanelAnimator);
        animation.setDuration(300);

        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Making incoming visible at the start covers the feedback path, where nothing
                // else shows that panel.
                incoming.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Outgoing is put back at x=0 while hidden, so it sits in its layout position if
                // shown again.
                outgoing.setX(0);
                outgoing.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Just creating the fragment stamps the time and clears should_show_rate_panel, even if no
        // button is ever pressed.
        AppGlobals.setLongPref("rate_panel_last_time_shown", Calendar.getInstance().getTimeInMillis());
        AppGlobals.setBooleanPref("should_show_rate_panel", false);
    }

    public interface Listener {
    }
}
