/*
 * Shows a notification screen with a title, description, icon and one action button, all taken
 * from the fragment's arguments. onCreate copies the arguments into fields, and onViewCreated,
 * which runs later, binds them to the views and hands button clicks to an ActionClickListener
 * holding this fragment. openMainAndFinish brings MainActivity forward, closing activities above
 * it, and finishes the hosting activity.
 */
package app.chat.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import app.model.ItemType;
import app.util.AppUtils;

public class NotificationActionFragment extends Fragment {
    public static final String TAG = NotificationActionFragment.class.getSimpleName();

    public TextView titleText;
    public TextView descriptionText;
    public ImageView iconImage;
    public Button actionButton;

    public String title;
    public String description;
    public String buttonLabel;
    public String iconUrl;
    public String actionParams;
    public ItemType action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_action, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleText = view.findViewById(R.id.title_text);
        descriptionText = view.findViewById(R.id.description_text);
        iconImage = view.findViewById(R.id.icon_image);
        actionButton = view.findViewById(R.id.btn_action);

        titleText.setText(title);
        descriptionText.setText(description);
        actionButton.setText(buttonLabel);
        // The listener receives the whole fragment, so it can read the fields filled in onCreate
        // and call openMainAndFinish.
        actionButton.setOnClickListener(new ActionClickListener(this));

        // A null or empty URL falls back to the bundled icon instead of a remote load.
        if (!TextUtils.isEmpty(iconUrl)) {
            AppUtils.getRequestManager(iconImage).load(iconUrl).into(iconImage);
        } else {
            iconImage.setImageResource(R.drawable.ic_notification_action);
        }
    }

    public final void openMainAndFinish() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and every
        // activity above it is closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Needs the fragment to be attached, since getActivity() is only non-null then.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, so the text views show empty text and the
        // default icon is used.
        if (getArguments() == null) {
            return;
        }
        title = getArguments().getString("title");
        description = getArguments().getString("description");
        buttonLabel = getArguments().getString("buttonLabel");
        iconUrl = getArguments().getString("iconUrl");
        actionParams = getArguments().getString("actionParams");
        // Enum valueOf throws NullPointerException when the action key is missing and
        // IllegalArgumentException when it names no ItemType constant.
        action = ItemType.valueOf(getArguments().getString("action"));

    }
}
