package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.R;

/**
 * Report panel for the user named in the "target" argument.
 */
public class ReportFragment extends Fragment {
    public String target;
    public boolean reportSent;
    public View rootContainer;
    public View challengeContainer;
    public View challengeButtonPanel;
    public TextView panelText;
    public TextView messageText;
    public ReportFragment() {
    }

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_panel, container, false);
    }

    @Override
    public void U0(View view, Bundle savedInstanceState) {
        rootContainer = W.findViewById(R.id.report_root_container);
        challengeContainer = W.findViewById(R.id.challenge_report_container);
        panelText = W.findViewById(R.id.report_panel_text);
        TextView reportType = W.findViewById(R.id.report_type_view);
        messageText = W.findViewById(R.id.report_messate_text);
        challengeButtonPanel = W.findViewById(R.id.challenge_button_panel);
        W.findViewById(R.id.btn_rules).setOnClickListener(new ReportRulesClickListener(this));
        W.findViewById(R.id.btn_challenge).setOnClickListener(new ChallengeClickListener(this));
        // The root container starts hidden, so nothing is shown until it is made visible.
        rootContainer.setVisibility(View.GONE);
    }

    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        // Without arguments, or without a "target" key, target stays null.
        Bundle args = this.v;
        if(args != null){
            target = args.getString("target", null);
        }
    }
}
