/*
 * Uploads an image message's local file as a multipart request and marks the message SENDING.
 * sendImage starts it on the IO executor once the row exists. The message text is read as the file
 * path, and errors are posted to resultState because this runs off the main thread.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.ChatRoomMessage;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.model.MessageStatus;
import app.util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

import java.io.File;

public class ImageSendRunnable implements Runnable {
    public final ChatRoomViewModel viewModel;
    public final int roomId;
    public final ChatRoomMessage message;

    public ImageSendRunnable(ChatRoomViewModel viewModel, int roomId, ChatRoomMessage message) {
        this.viewModel = viewModel;
        this.roomId = roomId;
        this.message = message;
    }

    @Override
    public void run() {
        File file;
        try {
            String messagePath = message.getMessage();
            file = messagePath != null ? new File(messagePath) : null;
        } catch (IllegalArgumentException ex) {
            viewModel.resultState.postValue(new ViewState(ViewState.State.ERROR,
                    ViewState.ErrorType.ERROR_SEND_MESSAGE, ex.getMessage()));
            return;
        }

        // A null or missing path, including the empty path saved after a failed resize, stops the
        // upload with ERROR_SEND_MESSAGE. For an existing 1,000,000-byte file, the log below gets
        // 976 KB, then 3 whole 256 KB blocks, and logs 768.
        if (file == null || !file.exists()) {
            viewModel.resultState.postValue(new ViewState(ViewState.State.ERROR,
                    ViewState.ErrorType.ERROR_SEND_MESSAGE, "Cannot send attached image!"));
            return;
        }

        // file size in KB, rounded down to a multiple of 256
        FirebaseCrashlytics.getInstance().log("Image file size in KB: " + (long) (Math.ceil(file.length() / 1024L / 256L) * 256.0));

        Credentials creds = CredentialsManager.getInstance().getCredentials();
        String name = file.getName();
        MediaType MEDIA_TYPE = MediaType.parse("image/*");
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", name, RequestBody.create(MEDIA_TYPE, file));

        MultipartBody.Part user = MultipartBody.Part.createFormData("user", creds.userId);
        MultipartBody.Part pass = MultipartBody.Part.createFormData("pass", creds.password);
        MultipartBody.Part room = MultipartBody.Part.createFormData("room", "" + roomId);

        Call<ACResponse<Message>> call = AppUtils.getApiService().sendRoomImage(user, pass, room, body);
        viewModel.currentCall = call;
        Long messageId = message.getId();
        // The status changes to SENDING before enqueue, so sendingIds and the visible status are
        // updated before SendMessageCallback can report a result for messageId.
        viewModel.updateMessageStatus(messageId, MessageStatus.SENDING);
        call.enqueue(new SendMessageCallback(viewModel, viewModel.resultState, messageId));
    }
}
