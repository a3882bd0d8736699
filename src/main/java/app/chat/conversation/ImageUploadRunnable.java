/*
 * Uploads the image of a locally stored message whose text is the file path. It builds a multipart
 * request with the image, credentials, target and source, and stores the call as the view model's
 * pendingCall. It then marks the message "sending" and enqueues SendMessageCallback2 with the
 * message id. A missing path or file posts ERROR_SEND_MESSAGE to the view model's state instead.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.MessageModel;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

import java.io.File;

public class ImageUploadRunnable implements Runnable {

    /**
     * Supplies the view model whose state receives errors, plus the target and source form values.
     */
    public final ChatMessageViewModel.ImageSendTask owner;
    public final MessageModel message;

    public ImageUploadRunnable(@NonNull ChatMessageViewModel.ImageSendTask owner, @NonNull MessageModel message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        File file = null;
        try {
            // A null path leaves file null, which ends in the "Cannot send attached image!" error
            // below.
            if (message.getMessage() != null) {
                file = new File(message.getMessage());
            }
        } catch (IllegalArgumentException ex) {
            owner.viewModel.state.postValue(new ViewState(ViewState.State.ERROR, ViewState
                    .ErrorType.ERROR_SEND_MESSAGE, ex.getMessage()));
            return;
        }

        if (file != null && file.exists()) {
            FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();
            // Logs the size rounded up to a multiple of 256 KB. For example, 300,000 bytes is 292
            // KB after integer division; 292 / 256.0 = 1.14, ceil gives 2, so 512 is logged.
            logger.log("Image file size in KB: " + (long) (Math.ceil(file.length() / 1024L / 256.0) * 256.0));
            // send the image
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            String name = file.getName();
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("image", name, requestFile);
            MultipartBody.Part bodyUser = MultipartBody.Part.createFormData("user", credentials.userId);
            MultipartBody.Part bodyPass = MultipartBody.Part.createFormData("pass", credentials.password);
            MultipartBody.Part bodyTarget = MultipartBody.Part.createFormData("target", owner.target);
            MultipartBody.Part bodySource = MultipartBody.Part.createFormData("source", owner.source);

            // write media to server
            Call<ACResponse<Message>> call = AppUtils.getApiService().sendImage(bodyUser, bodyPass, bodyTarget, bodySource, bodyImage);
            // Stored before enqueueing, so the view model holds the in-flight call from the start.
            owner.viewModel.pendingCall = call;
            Long messageId = message.getId();
            owner.viewModel.updateMessageStatus(messageId, "sending");
            call.enqueue(new SendMessageCallback2(owner.viewModel, owner.viewModel.state, messageId));
        } else {
            owner.viewModel.state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SEND_MESSAGE, "Cannot send attached image!"));
        }
    }
}
