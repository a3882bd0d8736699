/*
 * Inflates the top info panel and binds its image, title, details, button label and root
 * container. A click on the root is delegated to TopPanelClickListener. showUnsupportedAction
 * warns that the panel's action is not supported and hides the whole panel.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.TopPanel;

public class TopPanelFragment extends Fragment {
    public TopPanelFragment() { }

    public TopPanel topPanel;
    public ImageView imageView;
    public TextView titleView, buttonLabelView, detailsView;
    public View rootView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.item_top_screen_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views live in fields, so they stay null until onViewCreated has run;
        // showUnsupportedAction depends on rootView being bound.
        imageView = view.findViewById(R.id.item_image);
        titleView = view.findViewById(R.id.item_title);
        detailsView = view.findViewById(R.id.item_details);
        rootView = view.findViewById(R.id.item_root_container);
        buttonLabelView = view.findViewById(R.id.button_label);
        // The click handler goes on the root container, so a tap anywhere on the panel triggers
        // it.
        rootView.setOnClickListener(new TopPanelClickListener(this));
    }

    public final void showUnsupportedAction() {
        AppUtils.showAlert(getContext(), R.string.warning, R.string.top_panel_action_not_supported);
        // Hiding the root after the alert removes the panel, so the unsupported action cannot be
        // tapped again.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
