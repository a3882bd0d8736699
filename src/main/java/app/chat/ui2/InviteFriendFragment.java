/*
 * Shows the invite-a-friend screen. Once the view exists it wires the send and copy buttons, takes
 * a ShareInfoViewModel scoped to the activity and observes its share info and status. The view
 * model's share info is created and loaded only when absent, so other screens of the same activity
 * reuse it. While resumed, a local broadcast receiver listens for a completed sign-in and reloads
 * the share info.
 */
package app.chat.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.viewmodel.ShareInfoViewModel;
import dalvinex.anonymous.chat.R;

public class InviteFriendFragment extends Fragment {

    public String inviteLink;
    public String shareUrl;
    /**
     * A null intent or any other action is ignored, and the viewModel check skips the reload when
     * none has been obtained yet.
     */
    public BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("sign_in_completed".equals(intent.getAction())) {
                ShareInfoViewModel model = viewModel;
                if (model != null) {
                    model.loadShareInfo();
                }
            }
        }
    };

    public ShareInfoViewModel viewModel;
    public TextView statusText;
    public TextView descriptionText;
    public Button sendButton;
    public Button copyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_friend, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the two calls stay paired and sign-ins
        // broadcast while the fragment is paused are not received.
        LocalBroadcastManager a = LocalBroadcastManager.getInstance(getContext());
        a.registerReceiver(signInReceiver, new IntentFilter("sign_in_completed"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(signInReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        statusText = view.findViewById(R.id.status_text);
        descriptionText = view.findViewById(R.id.description_text);
        sendButton = view.findViewById(R.id.btn_send_invite);
        sendButton.setOnClickListener(new SendInviteClickListener(this));
        copyButton = view.findViewById(R.id.btn_copy_link);
        copyButton.setOnClickListener(new CopyInviteLinkListener(this));
        viewModel = new ViewModelProvider(requireActivity()).get(ShareInfoViewModel.class);
        // A null shareInfo means the activity-scoped model has not been set up yet, so it is
        // created and loaded once here.
        if (viewModel.shareInfo == null) {
            viewModel.shareInfo = new MutableLiveData<>();
            viewModel.loadShareInfo();
        }
        viewModel.shareInfo.observe(getViewLifecycleOwner(), new UserInfoObserver(this));
        viewModel.status.observe(getViewLifecycleOwner(), new ShareInfoObserver(this));
    }
}
