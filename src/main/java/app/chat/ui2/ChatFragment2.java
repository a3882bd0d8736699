/*
 * Runs the message input bar of a conversation: it inflates the typing layout, sends every button
 * to one onClick, and drives view visibility through setState and the InputState enum. Typed text
 * or an attached image goes to the activity-scoped MessagesViewModel's repository, after earlier
 * repository work is cancelled, and observers registered in onCreate react to repository status
 * and to the conversation user. Images come from a chooser that offers camera capture into the
 * file from AppUtils.getImageFile and gallery pickers. The chooser is gated on the camera
 * permission, and its result lands in onActivityResult. The input mode, attached image uri and
 * draft text are saved in the instance bundle and reapplied in onViewStateRestored.
 */
package app.chat.ui2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.ResultListener;
import app.util.AppUtils;
import app.util3.StreamUtils;
import app.viewmodel.MessagesViewModel;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;

import java.io.File;
import java.io.InputStream;

public class ChatFragment2 extends Fragment implements View.OnClickListener {
    public static final String TAG =  ChatFragment2.class.getSimpleName();

    /**
     * Obtained with the activity as scope, so any fragment of the same activity asking for
     * MessagesViewModel gets this instance; it is set in onCreate, before any view exists.
     */
    public MessagesViewModel viewModel;

    /**
     * Passed as the anonymity flag to sendText; it defaults to false.
     */
    public boolean anonymous = false;

    /**
     * Set in onActivityCreated from the host activity; play-game clicks call its onComplete.
     */
    public ResultListener callback; // parent
    /**
     * Read only by closeKeyboard; while it is null the gif button has no effect.
     */
    public UsersMarker inputCallback;

    /**
     * A non-null value makes send post an image instead of the text; setState(INIT) clears it.
     */
    public Uri imageUri;
    public ImageView sendButton;
    public EditText messageEdit;
    public ProgressBar sendProgress;
    public ImageButton clearImageButton;
    public LinearLayout attachedImagePanel;
    public ImageView attachedImage;
    public LinearLayout attachButtonsPanel;
    public String phoneNumber;
    /**
     * True when the last chosen image came from camera capture; it picks the "camera" or "gallery"
     * source label sent with the image.
     */
    public boolean fromCamera;

    /**
     * The current input mode, stored by setState and saved across recreation.
     */
    public InputState state = InputState.TEXT;
    public ImageView attachGifButton;
    /**
     * Read from the "from_boost" argument; when true, the edit text is focused shortly after the
     * view is created.
     */
    public boolean fromBoost;
    public FrameLayout writeMessageRoot;
    public TextView textCounter;
    public ImageView playGameButton;
    public ImageView shareButton;
    public ImageView attachImageButton;
    /**
     * Saved under "text"; on restore, a non-empty value is put back into the edit field.
     */
    public String draftText = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.type_message_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fails at once, with a clearer message, if the host activity cannot receive the play-game
        // callback.
        try {
            callback = (ResultListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getActivity().toString() + " must implement ConversationCallbackListener");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Log.i("TAG", "onRequestPermissionsResult");

        // Request code 1 is the camera permission asked for in openImagePicker; if no result is
        // denied, the picker opens without another tap. An empty results array skips the loop, so
        // openImagePicker runs and re-checks the permission itself.
        switch (requestCode) {
            case 1: {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }

                openImagePicker();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys are read back in onViewStateRestored; the enum is stored as a
        // Serializable.
        outState.putSerializable("state", state);
        outState.putParcelable("imageUri", imageUri);
        outState.putString("text", draftText);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() already returns the view passed to this method here, so the lookups find the
        // inflated layout.
        sendButton = getView().findViewById(R.id.send_button);
        messageEdit = getView().findViewById(R.id.write_message_edit_text);
        sendProgress = getView().findViewById(R.id.send_progress);
        attachImageButton = getView().findViewById(R.id.btn_attach_image);
        attachedImage = getView().findViewById(R.id.attached_image);
        attachedImagePanel = getView().findViewById(R.id.attached_image_panel);
        clearImageButton = getView().findViewById(R.id.clear_image_button);
        attachButtonsPanel = getView().findViewById(R.id.attach_buttons_panel);
        attachGifButton = getView().findViewById(R.id.btn_attach_gif);
        writeMessageRoot = getView().findViewById(R.id.write_message_root);
        textCounter = getView().findViewById(R.id.text_counter);
        playGameButton = getView().findViewById(R.id.btn_play_game);
        shareButton = getView().findViewById(R.id.btn_share);

        // One listener serves every button; onClick dispatches on the view id.
        sendButton.setOnClickListener(this);
        attachImageButton.setOnClickListener(this);
        clearImageButton.setOnClickListener(this);
        attachGifButton.setOnClickListener(this);
        playGameButton.setOnClickListener(this);
        // Share is hidden in this bar; only send, attach image, clear image, gif and play-game get
        // click handling.
        shareButton.setVisibility(View.GONE);

        messageEdit.addTextChangedListener(new InputTextWatcher(this));

        // INIT clears the field, hides send and the image panel and shows the attach buttons;
        // onViewStateRestored runs later and may replace this mode.
        setState(InputState.INIT);
        //If this chat created from boost we want to show keyboard
        if (fromBoost) {
            messageEdit.postDelayed(new FocusEditRunnable(this), 200);
        }
    }

    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Null on first creation, so nothing is restored then.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("imageUri")) {
                imageUri = savedInstanceState.getParcelable("imageUri");

                if (imageUri != null) {
                    // Only the thumbnail is redrawn here; the mode is reapplied below.
                    showAttachedImage(imageUri);
                }
            }

            // The "" default keeps draftText non-null when the key is missing.
            draftText = savedInstanceState.getString("text", "");
            if (draftText.length() > 0) {
                messageEdit.setText(draftText);
                // Places the cursor at the end of the restored text.
                messageEdit.setSelection(draftText.length());
            }

            // This runs last, and order matters: a restored INIT clears the edit text and imageUri
            // just put back above, while IMAGE, TEXT and both sending modes keep them.
            if (savedInstanceState.containsKey("state")) {
                state = (InputState) savedInstanceState.getSerializable("state");
                setState(state);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_button:
                String messageToSend = messageEdit.getText().toString();
                // An attached image takes priority; the typed text is not passed to sendImage.
                if (imageUri != null) {
                    setState(InputState.SENDING_IMAGE);
                    viewModel.messageRepository.cancelAll();
                    // The source label is "camera" or "gallery", chosen by fromCamera.
                    viewModel.messageRepository.sendImage(viewModel.conversationId, imageUri, null,
                            fromCamera ? "camera" : "gallery");
                } else {
                    setState(InputState.SENDING_TEXT);
                    viewModel.messageRepository.cancelAll();
                    // Text is sent untrimmed as typed; the send button is only made visible by the
                    // TEXT and IMAGE modes.
                    viewModel.messageRepository.sendText(viewModel.conversationId, messageToSend,
                            anonymous, null);
                }
                break;

            case R.id.btn_attach_image:
                openImagePicker();
                break;

            case R.id.clear_image_button:
                // In any mode other than SENDING_IMAGE the button only drops the attachment
                // through INIT.
                if (InputState.SENDING_IMAGE == state) {
                    // cancel the running upload
                    if (viewModel.messageRepository.pendingCall != null) {
                        viewModel.messageRepository.pendingCall.cancel();
                        // Clearing pendingCall after cancelling stops a second tap from cancelling
                        // the same call again.
                        viewModel.messageRepository.pendingCall = null;
                    }
                }
                setState(InputState.INIT);
                break;

            case R.id.btn_attach_gif:
                // The gif button only toggles the collections panel and hides the keyboard.
                closeKeyboard();
                break;

            case R.id.btn_play_game:
                // Play-game is handed to the host activity.
                callback.onComplete();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a dismissed chooser, are only logged and leave the mode
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 2 is the image chooser started by openImagePicker.
            if (requestCode == 2) {
                File imageFile = AppUtils.getImageFile(getActivity());
                // no returned uri, or the capture file itself, means the camera was used
                boolean capturedByCamera;
                // For example, null data gives true and the capture file's uri is used, while a
                // gallery content uri that does not contain the capture path gives false.
                if (data != null && data.getData() != null
                        && !data.getData().toString().contains(imageFile.toString())) {
                    capturedByCamera = false;
                } else {
                    capturedByCamera = true;
                }
                if (capturedByCamera) {
                    // Uri.fromFile yields a file uri for the capture file, which showAttachedImage
                    // then opens through the content resolver.
                    imageUri = Uri.fromFile(imageFile);
                } else {
                    imageUri = data.getData();
                }
                fromCamera = capturedByCamera;
                showAttachedImage(imageUri);
                setState(InputState.IMAGE);
            }
        } else {
            Log.e(TAG, "Result code is not ok: " + resultCode);
        }
        // The superclass is called for every result, OK or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setState(InputState newState) {
        // The mode is stored before the views change, so later reads such as the clear button's
        // check see the new mode.
        state = newState;

        switch (newState) {
            case INIT:
                messageEdit.getText().clear();
                // The counter is reset to zero out of 360 and hidden.
                textCounter.setText("0/360");
                textCounter.setVisibility(View.GONE);
                // With imageUri gone, the next send takes the text path.
                imageUri = null;
                attachedImage.setImageDrawable(null);
                attachedImagePanel.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                enableInput();
                // Send stays invisible until another setState call shows it.
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.VISIBLE);
                hideSendProgress();
                break;

            case TEXT:
                attachedImagePanel.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                hideSendProgress();
                enableInput();
                break;

            case IMAGE:
                attachedImagePanel.setVisibility(View.VISIBLE);
                messageEdit.setVisibility(View.GONE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                hideSendProgress();
                enableInput();
                break;

            // SENDING_IMAGE also disables the edit text, while SENDING_TEXT leaves it enabled.
            case SENDING_IMAGE:
                attachedImagePanel.setVisibility(View.VISIBLE);
                messageEdit.setVisibility(View.GONE);
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                messageEdit.setEnabled(false);
                break;

            // A sending mode ends only through a later setState call; the clear button, for
            // example, sets INIT.
            case SENDING_TEXT:
                attachedImagePanel.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.INVISIBLE);
                attachButtonsPanel.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void hideSendProgress() {
        sendProgress.setVisibility(View.GONE);
    }

    public final void enableInput() {
        messageEdit.setEnabled(true);
    }

    public final void openImagePicker() {
        // Without the camera permission the method only requests it with code 1 and returns;
        // onRequestPermissionsResult calls it again once the permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
            return;
        }

        // Both pickers are limited to JPEG, PNG and GIF.
        final String[] extraMimeTypes = new String[] { "image/jpeg", "image/png", "image/gif" };

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // EXTRA_LOCAL_ONLY asks for content already on the device.
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

        final Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

        // Capture writes into this file, exposed through the FileProvider authority;
        // onActivityResult looks up the same file to read it back.
        final File imageFile = AppUtils.getImageFile(getActivity());
        final Uri imageFileUri = FileProvider.getUriForFile(getContext(),
                "dalvinex.anonymous.chat.ACFileProvider", imageFile);
        final Intent imageIntent = new Intent();
        imageIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);

        // The chooser offers the pick intent, with camera capture and GET_CONTENT added as initial
        // intents.
        Intent chooserIntent = Intent.createChooser(pickIntent,
                getString(R.string.pick_image_chooser_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Parcelable[] { imageIntent, galleryIntent });

        try {
            // Code 2 matches onActivityResult; if no app can handle the chooser, a snackbar is
            // shown instead.
            startActivityForResult(chooserIntent, 2);
        } catch (Exception e) {
            AppUtils.showSnackbarError(getView(), getString(R.string.noCompatibleApp));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them phoneNumber stays null and fromBoost stays false.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
            fromBoost = getArguments().getBoolean("from_boost", false);
        }

        viewModel = new ViewModelProvider(getActivity()).get(MessagesViewModel.class);
        // Messages load once per view model; conversationId is set from phoneNumber only on that
        // first load, so a later fragment holding another number keeps the earlier id.
        if (viewModel.messages == null) {
            viewModel.conversationId = phoneNumber;
            viewModel.loadMessages(false);
        }

        // status falls back to the repository's state holder when it has not been set yet.
        if (viewModel.status == null) {
            viewModel.status = viewModel.messageRepository.state;
        }
        // Both observers use this fragment as lifecycle owner, so they stop when the fragment is
        // destroyed.
        viewModel.status.observe(this, new MessageStateObserver(this));

        // This lookup uses the view model's conversationId, which an earlier load may have set.
        AnonymousChatDataBase.getInstance().userDao()
                .findConversationUserByTarget(viewModel.conversationId)
                .observe(this, new FriendStatusObserver(this));
    }

    public final void showAttachedImage(Uri imageUri) {
        try {
            // The whole image is read into memory, then loaded with memory and disk caching turned
            // off.
            final InputStream input = getActivity().getContentResolver().openInputStream(imageUri);
            final byte[] imageBytes = StreamUtils.readBytes(input);
            AppUtils.getAppComponent(getContext())
                    .asDrawable()
                    .load(imageBytes)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(attachedImage);
        } catch (Throwable t) {
            // Any failure, including an unreadable uri, is logged and leaves whatever image was
            // already shown.
            AppUtils.logException(new Exception("Cannot show attached image", t));
        }
    }

    public final void closeKeyboard() {
        // Does nothing unless inputCallback is set, and the callback must also be a
        // CollectionsFragment or the cast throws.
        if (inputCallback != null) {
            ((CollectionsFragment) inputCallback).togglePanel();
            // The keyboard is hidden using the fragment view's window token, and then focus leaves
            // the edit text.
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            messageEdit.clearFocus();
        }
    }

    /**
     * INIT is the idle bar, IMAGE and TEXT allow sending, and the two SENDING modes show progress.
     */
    public enum InputState {
        INIT,
        IMAGE,
        TEXT,
        SENDING_TEXT,
        SENDING_IMAGE
    }
}
