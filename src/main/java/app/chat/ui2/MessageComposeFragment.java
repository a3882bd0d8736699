/*
 * Keeps the compose bar's views in step with a five-value state and turns clicks into sends on the
 * shared room repository. Both kinds of send move to a sending state that hides the send button
 * and shows progress. Nothing in this class leaves a sending state by itself; the repository's
 * results go to ChatEventObserver, which is given this fragment. The image picker round trip uses
 * request code 2 and moves to IMAGE when a uri comes back. The draft survives recreation under the
 * "text" key of the saved state.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.util.AppUtils;
import app.viewmodel.RoomMessagesViewModel;
import app.viewmodel.ShareInfoViewModel;
import dalvinex.anonymous.chat.R;
import dialog.ErrorDialogFragment;

/**
 * Compose bar of a chat room (ChatRoomActivity adds it under the "writeMessageRoom" tag). It sends
 * text and picked images to the room given by the "roomId" argument through the activity's
 * RoomMessagesViewModel. Every change of ComposeState goes through setState, which sets the views
 * and, on INIT, also drops the draft text and any attached image.
 */
public class MessageComposeFragment extends Fragment implements View.OnClickListener, ErrorDialogFragment.ErrorListener {
    /**
     * Used as the log tag when a picker result is not taken.
     */
    public static final String TAG = MessageComposeFragment.class.getSimpleName();

    /**
     * The room every send goes to; it stays 0 when the fragment has no arguments.
     */
    public int roomId;
    public RoomMessagesViewModel viewModel;
    public ShareInfoViewModel shareInfoViewModel;

    /**
     * Starts at INIT before any view exists. setState is the only method here that changes it, and
     * setState writes to the views, so it must not be called before onViewCreated.
     */
    public ComposeState state = ComposeState.INIT;
    /**
     * The text typed so far, kept by ChatMessageTextWatcher and saved with the instance state.
     */
    public String pendingText = "";
    /**
     * Link to this room, built by RoomUrlObserver once the share info has arrived.
     */
    public String roomUrl;
    /**
     * Set only by an accepted picker result and cleared by INIT. While it is non-null, the send
     * button sends the image instead of the text.
     */
    public Uri imageUri;

    public EditText messageEditText;
    public TextView textCounter;
    public ImageView sendButton;
    public ProgressBar sendProgress;
    public LinearLayout attachButtonsPanel;
    public ImageView attachImageButton;
    public LinearLayout attachedImagePanel;
    public ImageView attachedImage;
    public ImageButton clearImageButton;
    public ImageView playGameButton;
    public ImageView shareButton;
    public ImageView shareLinkButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_room_compose, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the "roomId" key is missing.
            roomId = getArguments().getInt("roomId");
        }

        // Shared with ChatRoomFragment through the activity, so both use one repository.
        viewModel = new ViewModelProvider(requireActivity()).get(RoomMessagesViewModel.class);
        // The fragment itself is the owner, so this observation lasts from onCreate to onDestroy,
        // not only while the view exists.
        viewModel.repository.resultState.observe(this, new ChatEventObserver(this));

        // The share info holds the base url of the room link.
        shareInfoViewModel = new ViewModelProvider(requireActivity()).get(ShareInfoViewModel.class);
        // The share info is created and loaded once per activity. A recreated fragment, or another
        // user of the same view model, finds it already set and only observes it.
        if (shareInfoViewModel.shareInfo == null) {
            shareInfoViewModel.shareInfo = new MutableLiveData<>();
            shareInfoViewModel.loadShareInfo();
        }
        shareInfoViewModel.shareInfo.observe(this, new RoomUrlObserver(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        messageEditText = view.findViewById(R.id.write_message_edit_text);
        textCounter = view.findViewById(R.id.text_counter);
        sendButton = view.findViewById(R.id.send_button);
        sendProgress = view.findViewById(R.id.send_progress);
        attachButtonsPanel = view.findViewById(R.id.attach_buttons_panel);
        attachImageButton = view.findViewById(R.id.btn_attach_image);
        attachedImagePanel = view.findViewById(R.id.attached_image_panel);
        attachedImage = view.findViewById(R.id.attached_image);
        clearImageButton = view.findViewById(R.id.clear_image_button);
        playGameButton = view.findViewById(R.id.btn_play_game);
        shareButton = view.findViewById(R.id.btn_share);
        shareLinkButton = view.findViewById(R.id.btn_share_link);

        // These three buttons share onClick, which tells them apart by view id; the other three
        // have listeners of their own.
        sendButton.setOnClickListener(this);
        attachImageButton.setOnClickListener(this);
        clearImageButton.setOnClickListener(this);
        playGameButton.setOnClickListener(new RetryClickListener2(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        shareLinkButton.setOnClickListener(new ShareLinkClickListener(this));

        messageEditText.addTextChangedListener(new ChatMessageTextWatcher(this));

        // Runs before onViewStateRestored, which puts a saved draft back on top of this reset.
        setState(ComposeState.INIT);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives "", so pendingText is reset even when no draft was saved.
            pendingText = savedInstanceState.getString("text", "");
            if (pendingText.length() > 0) {
                // Only a non-empty draft is written back, with the cursor placed after its last
                // character, for example at 5 for "hello".
                messageEditText.setText(pendingText);
                messageEditText.setSelection(pendingText.length());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text", pendingText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.send_button) {
            // An attached image is sent instead of the text, whose box is hidden in IMAGE state.
            if (imageUri != null) {
                // The state is set before the call, so progress shows and the send button hides at
                // once; an invisible view takes no clicks, so a second tap cannot send again.
                setState(ComposeState.SENDING_IMAGE);
                viewModel.repository.sendImage(roomId, imageUri, null);
            } else {
                // The text is read from the box itself, not from pendingText.
                String text = messageEditText.getText().toString();
                setState(ComposeState.SENDING_TEXT);
                viewModel.repository.sendText(roomId, text, true, null);
            }
        } else if (id == R.id.btn_attach_image) {
            openImagePicker();
        } else if (id == R.id.clear_image_button) {
            // Going back to INIT also empties the text box that was hidden under the image.
            setState(ComposeState.INIT);
        }
    }

    /**
     * Lets the user pick one image; the result comes back to onActivityResult with code 2.
     */
    public final void openImagePicker() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/gif"});
        try {
            // Request code 2 must match the check in onActivityResult.
            startActivityForResult(Intent.createChooser(pickIntent, getString(R.string.pick_image_chooser_title)), 2);
        } catch (Exception e) {
            // If the start fails, for example because no app can take the intent, a snackbar is
            // shown instead of throwing.
            AppUtils.showSnackbarError(getView(), getString(R.string.noCompatibleApp));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code, or a result without a uri is only logged, and
        // the current state and image stay as they were.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            // The preview is set first, so the panel that IMAGE makes visible already holds the
            // picture.
            attachedImage.setImageURI(imageUri);
            setState(ComposeState.IMAGE);
        } else {
            Log.e(TAG, "Result code is not ok: " + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setState(ComposeState newState) {
        state = newState;

        // The views change only through this switch. Each case sets the visibility of the edit
        // box, send button, attach buttons, image panel and progress bar, so what the bar shows
        // follows from the last call alone.
        switch (newState) {
            case INIT:
                // The draft text and the image are both dropped here, so INIT after a send or a
                // clear starts from an empty bar.
                messageEditText.getText().clear();
                // The counter is reset to 0 of 360 characters and hidden.
                textCounter.setText("0/360");
                textCounter.setVisibility(View.GONE);
                imageUri = null;
                attachedImage.setImageDrawable(null);
                attachedImagePanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                messageEditText.setEnabled(true);
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the bar
                // does not shift when the button appears.
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                break;

            case TEXT:
                attachedImagePanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                messageEditText.setEnabled(true);
                attachButtonsPanel.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                break;

            case IMAGE:
                attachedImagePanel.setVisibility(View.VISIBLE);
                // The box is hidden, not cleared. Typed text stays behind the image and is only
                // dropped when INIT runs.
                messageEditText.setVisibility(View.GONE);
                messageEditText.setEnabled(true);
                attachButtonsPanel.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                break;

            case SENDING_IMAGE:
                attachedImagePanel.setVisibility(View.VISIBLE);
                messageEditText.setVisibility(View.GONE);
                // The box is disabled while the image uploads; IMAGE and TEXT enable it again.
                messageEditText.setEnabled(false);
                attachButtonsPanel.setVisibility(View.GONE);
                sendButton.setVisibility(View.INVISIBLE);
                sendProgress.setVisibility(View.VISIBLE);
                break;

            // The box stays shown with the text being sent, and its enabled flag is not touched
            // here.
            case SENDING_TEXT:
                attachedImagePanel.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendButton.setVisibility(View.INVISIBLE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * INIT is the field's start value. setState handles every constant, so a new constant needs a
     * case there as well.
     */
    public enum ComposeState {
        INIT,
        IMAGE,
        TEXT,
        SENDING_TEXT,
        SENDING_IMAGE
    }
}
