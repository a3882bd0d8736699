/*
 * Dialog that explains an avatar's level. onCreate reads the avatar name, action text, cancel flag
 * and extra message from the arguments and registers the five level view ids. onCreateDialog runs
 * after it; it inflates the layout, puts the level in the title, shows only the matching level
 * block and wires the buttons. The caller sets callback directly, and ActionClickListener runs it
 * after dismissing.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dalvinex.anonymous.chat.R;

import app.model.Avatar;

import java.util.HashMap;
import java.util.Map;

public class AvatarInfoDialogFragment extends DialogFragment {
    public static final int DEFAULT_FLAG;
    public TextView messageView;
    public TextView titleView;
    public Avatar avatar;
    /**
     * Maps levels 1 to 5 to the view id of that level's block; filled in onCreate and read when
     * the dialog is built.
     */
    public Map<Integer, Integer> levelViewIds;
    public ActionCallback callback;
    public String actionButtonText;
    public String additionalMessage;
    public boolean hasCancel;

    public AvatarInfoDialogFragment() {
        this.levelViewIds = new HashMap<Integer, Integer>();
    }

    // Builds the dialog describing the avatar level
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final View inflate = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_avatar_info, null);
        this.titleView = inflate.findViewById(R.id.avatar_info_title);
        this.messageView = inflate.findViewById(R.id.avatar_info_additional_message);
        // Without an avatar the dialog falls back to level 1.
        int level;
        if (this.avatar != null) {
            level = this.avatar.getLevel();
        }
        else {
            level = 1;
        }
        this.titleView.setText(this.getString(R.string.avatar_info_title, level));
        if (!TextUtils.isEmpty(additionalMessage)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(additionalMessage);
        }
        else {
            this.messageView.setVisibility(View.GONE);
        }
        // Only the block for the current level is shown
        for (final Map.Entry<Integer, Integer> entry : levelViewIds.entrySet()) {
            // Level 3, for example, shows avatar_info_bullets_3 and hides the other four blocks; a
            // level outside 1 to 5 hides all five.
            if (entry.getKey().equals(level)) {
                inflate.findViewById(entry.getValue()).setVisibility(View.VISIBLE);
            }
            else {
                inflate.findViewById(entry.getValue()).setVisibility(View.GONE);
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setView(inflate);
        // Non-empty action text gets ActionClickListener, which dismisses and runs callback;
        // otherwise a plain OK button only dismisses.
        if (!TextUtils.isEmpty(actionButtonText)) {
            builder.setPositiveButton(actionButtonText, new ActionClickListener(this));
        }
        else {
            builder.setPositiveButton(R.string.ok, OkClickListener.INSTANCE);
        }
        // The cancel button appears only when the has_cancel argument was true.
        if (this.hasCancel) {
            builder.setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE);
        }
        final Dialog create = builder.create();
        // getWindow can return null, so the rounded background is set only when a window exists.
        if (create.getWindow() != null) {
            create.getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_rounded_dailog));
        }
        return create;
    }

    // Reads the dialog options from the arguments
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle v = this.getArguments();
        if (v != null) {
            // The string must be a name that Avatar.valueOf accepts.
            if (v.containsKey("avatar")) {
                this.avatar = Avatar.valueOf(v.getString("avatar"));
            }
            // Missing keys leave the action text and extra message null and hide the cancel
            // button.
            this.actionButtonText = v.getString("action_button", (String)null);
            this.hasCancel = v.getBoolean("has_cancel", false);
            this.additionalMessage = v.getString("additional_message", (String)null);
        }
        this.levelViewIds.put(1, R.id.avatar_info_level_1);
        this.levelViewIds.put(2, R.id.avatar_info_bullets_2);
        this.levelViewIds.put(3, R.id.avatar_info_bullets_3);
        this.levelViewIds.put(4, R.id.avatar_info_bullets_4);
        this.levelViewIds.put(5, R.id.avatar_info_bullets_5);
    }

    static {
        DEFAULT_FLAG = 0;
    }

    public interface ActionCallback {
        void onAction();
    }
}
