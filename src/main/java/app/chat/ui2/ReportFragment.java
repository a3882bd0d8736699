/*
 * Report panel fragment that reads a "target" argument, binds the panel's views to public fields
 * and wires the rules and challenge buttons to listeners that hold this fragment. The root
 * container starts hidden, and this class never shows it again, so other code must make it visible
 * through rootContainer.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.R;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootContainer = view.findViewById(R.id.report_root_container);
        challengeContainer = view.findViewById(R.id.challenge_report_container);
        panelText = view.findViewById(R.id.report_panel_text);
        TextView reportType = view.findViewById(R.id.report_type_view);
        messageText = view.findViewById(R.id.report_messate_text);
        challengeButtonPanel = view.findViewById(R.id.challenge_button_panel);
        view.findViewById(R.id.btn_rules).setOnClickListener(new ReportRulesClickListener(this));
        view.findViewById(R.id.btn_challenge).setOnClickListener(new ChallengeClickListener(this));
        // Hidden as soon as the view is created; nothing in this class shows it again.
        rootContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // target stays null when no arguments were supplied or they lack the key.
            target = args.getString("target", null);
        }
    }
}
