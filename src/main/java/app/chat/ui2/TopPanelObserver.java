/*
 * Renders each TopPanel value it observes into UsersFragment's TopPanelFragment. Nothing happens
 * while infoFragment is null. A null value hides the panel, and so does an action outside the
 * listed ordinals. Otherwise the panel shows the title, description and button label, each null
 * replaced by empty text. Its icon is either the remote image or a white-tinted default info
 * drawable.
 */
package app.chat.ui2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.TopPanel;

public final class TopPanelObserver implements Observer {

    public final UsersFragment fragment;

    public TopPanelObserver(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        UsersFragment fragment = this.fragment;
        TopPanel topPanel = (TopPanel) obj;
        TopPanelFragment topPanelFragment = fragment.infoFragment;
        if (topPanelFragment != null) {
            if (topPanel == null) {
                topPanelFragment.rootView.setVisibility(View.GONE);
                return;
            }

            // Stored before the action check, so even a hidden panel keeps the latest value.
            topPanelFragment.topPanel = topPanel;
            // only these actions are shown in the panel
            switch (topPanel.getAction().ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    topPanelFragment.rootView.setVisibility(View.VISIBLE);
                    topPanelFragment.titleView.setText(topPanel.getTitle() != null ? topPanel.getTitle() : "");
                    topPanelFragment.detailsView.setText(topPanel.getDescription() != null ? topPanel.getDescription() : "");
                    topPanelFragment.buttonLabelView.setText(topPanel.getButtonLabel() != null ? topPanel.getButtonLabel() : "");
                    if (!TextUtils.isEmpty(topPanel.getIconUrl())) {
                        RequestManager requestManager = AppUtils.getRequestManager(topPanelFragment.imageView);
                        RequestBuilder r = requestManager.load(topPanel.getIconUrl());
                        r.into(topPanelFragment.imageView);
                        // The image view is reused across updates, so the white tint an earlier
                        // fallback may have set is cleared and the remote icon keeps its own
                        // colors.
                        topPanelFragment.imageView.setImageTintList(null);
                        // Returns early so the fallback icon below does not replace the requested
                        // image.
                        return;
                    }
                    // A null or empty icon URL gets the default drawable, tinted white.
                    topPanelFragment.imageView.setImageResource(R.drawable.ic_info);
                    topPanelFragment.imageView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                    break;

                default:
                    topPanelFragment.rootView.setVisibility(View.GONE);
                    return;
            }
        }
    }
}
