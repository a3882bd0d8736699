/*
 * Sends text, sticker and image messages for one conversation. Each send first stores an outgoing
 * row in the local database on the DatabaseExecutor. Its handler then starts the network request
 * or upload with that row's id, which ties the stored message to the request. A non-null
 * existingId skips the insert and reuses that row for a resend. updateMessageStatus keeps
 * sendingIds and the observed messages list in step with each status change, and enqueueSend marks
 * a row as sending before its request starts.
 */
package app.chat.conversation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.MessageModel;
import dalvinex.anonymous.chat.db.ResponseHandler;
import dalvinex.anonymous.chat.db.StickerModel;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;
import app.util3.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class ChatMessageViewModel extends ConversationViewModel {
    public static final String TAG = "i0";
    public Call pendingCall = null;
    /**
     * Each send method sets this to SUCCESS_SENT with setValue, which LiveData allows only on the
     * main thread, so sends have to be started there.
     */
    public MutableLiveData<ViewState> state;
    /**
     * Left null by the constructor; updateMessageStatus returns early until it is assigned.
     */
    public MediatorLiveData<List<MessageModel>> messages;
    /**
     * Ids of rows whose status is currently "sending". Being a List, a duplicate add keeps two
     * entries, and remove with a Long drops only the first equal entry rather than treating the id
     * as an index.
     */
    public List<Long> sendingIds;

    public ChatMessageViewModel() {
        state = new MutableLiveData<>();
        sendingIds = new ArrayList<>();
    }

    /**
     * Builds an unsaved outgoing row with status "not_sent" and the current time; its id exists
     * only after the caller inserts it. A null metaInfo leaves the model's default meta info in
     * place.
     */
    public final MessageModel buildMessage(String type, String value, String target, String metaInfo) {
        MessageModel message = new MessageModel();
        message.setDirection("outgoing");
        message.setMessage(value);
        message.setTarget(target);
        message.setType(type);
        message.setTime(new Date());
        message.setStatus("not_sent");
        if (metaInfo != null) {
            message.setMetaInfo(metaInfo);
        }
        return message;
    }

    public final void sendImage(String target, Uri uri, Long existingId, String metaInfo) {
        // Set before any work, so the state changes even if preparing the image fails later.
        state.setValue(new ViewState(ViewState.State.SUCCESS_SENT));

        DatabaseExecutor.execute(new DatabaseOperation() {

            @Override
            public MessageModel execute() {
                MessageModel message = new MessageModel();
                // A resend: the row already exists, so only its id and the uri string are passed
                // on to the upload, and nothing is inserted.
                if (existingId != null) {
                    message.setMessage(uri.toString());
                    message.setId(existingId);
                } else {
                    // Gifs are copied byte for byte so their frames survive; every other type is
                    // decoded and re-encoded as JPEG.
                    boolean isGif = "image/gif"
                            .equalsIgnoreCase(AppGlobals.appContext.getContentResolver().getType(uri));
                    // stays null when the image could not be prepared
                    Uri imageToUpload = null;
                    if (isGif) {
                        // The millisecond timestamp gives each prepared copy its own file name.
                        File file = AppUtils.createLocalFile(AppGlobals.appContext,
                                "local_" + System.currentTimeMillis() + ".gif");
                        try {
                            InputStream stream = AppGlobals.appContext.getContentResolver().openInputStream(uri);
                            // Removes a leftover file of the same name so the copy starts from an
                            // empty file.
                            if (file.exists()) {
                                file.delete();
                            }
                            AppUtils.copyStreamToFile(stream, file);
                            imageToUpload = Uri.fromFile(file);
                        } catch (Exception ex) {
                            AppUtils.logException(new Exception("Error when prepare gif for sending", ex));
                        }
                    } else {
                        try {
                            File file = AppUtils.createLocalFile(AppGlobals.appContext, "local_" + System.currentTimeMillis() + ".jpeg");
                            byte[] bytes = StreamUtils.readBytes(AppGlobals.appContext.getContentResolver().openInputStream(uri));
                            // Both Glide caches are off, so each send decodes the given bytes
                            // afresh, and the bitmap passes through ImageResizeTransform before it
                            // is returned.
                            RequestBuilder<Bitmap> request = AppUtils.imageRequests(AppGlobals.appContext).asBitmap().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).transform(new ImageResizeTransform(ChatMessageViewModel.this)).load(bytes);
                            // loads the bitmap in its original size
                            FutureTarget<Bitmap> futureTarget = request.submit();
                            // get() blocks until Glide finishes; this runs on the DatabaseExecutor
                            // thread, not the main thread.
                            Bitmap bitmap = (Bitmap) futureTarget.get();
                            Log.d(TAG, "IMAGE SCALED SIZE IS: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                // JPEG quality is 75 of 100, and the finally block closes the
                                // stream even if compress throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                            } finally {
                                out.close();
                            }
                            imageToUpload = Uri.fromFile(file);
                        } catch (Throwable error) {
                            // A failure inside Glide arrives wrapped, with the GlideException as
                            // its cause. If any root cause is an OutOfMemoryError, an
                            // IllegalArgumentException leaves execute and ends the send; any other
                            // error is only logged.
                            Throwable cause = error.getCause();
                            if (cause != null && cause instanceof GlideException) {
                                for (Throwable rootCause : (List<Throwable>) ((GlideException) cause).getRootCauses()) {
                                    if (rootCause instanceof OutOfMemoryError) {
                                        throw new IllegalArgumentException("The image is too big!");
                                    }
                                }
                            }
                            AppUtils.logException(new Exception("error while prepare image for sending.", error));
                        }
                    }
                    // If preparation failed, imageToUpload is null and the row is still stored
                    // with an empty message.
                    message = buildMessage("image", imageToUpload != null ? imageToUpload.getPath() : "", target, metaInfo);
                    // The id returned by the insert is written back so the upload can refer to
                    // this row.
                    message.setId(AnonymousChatDataBase.getInstance().messageDao().insertMessage(message));
                }
                return message;
            }
        }, new ImageSendTask(ChatMessageViewModel.this, target, metaInfo) {
            @Override
            public void handleResponse(Object data) {
                MessageModel message = (MessageModel) data;
                // The upload runs on the IO executor, off the database thread, with the stored
                // message and this task's target and source.
                AppUtils.getIoExecutor().execute(new ImageUploadRunnable(this, message));
            }
        });
    }

    public final void sendText(String toEmail, String message, boolean isPublic, Long existingId) {
        state.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        int publicFlag = isPublic ? 0 : 1;
        // The request is built at once with the stored credentials, but it is enqueued only after
        // the database step has returned the row id.
        Call call = AppUtils.getApiService().sendMessage(credentials.userId, credentials.password, toEmail, message, publicFlag);

        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Long execute() {
                // A resend reuses the stored id; a first send inserts a text row with no meta info
                // and uses the new id.
                Long messageId;
                //save it in db
                if (existingId != null) {
                    messageId = existingId;
                } else {
                    MessageModel messageModel = buildMessage("text", message, toEmail, null);
                    messageId = AnonymousChatDataBase.getInstance().messageDao().insertMessage(messageModel);
                }
                return messageId;
            }
        }, new ResponseHandler() {
            @Override
            public void handleResponse(Object data) {
                final Long messageId = (Long) data;
                // Runs after the database step, with the id that step returned.
                ChatMessageViewModel.enqueueSend(ChatMessageViewModel.this, call, messageId);
            }
        });
    }

    public final void sendSticker(String nickname, String packId, String id, Long existingId) {
        state.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
        Credentials credentials = CredentialsManager.getInstance().getCredentials();

        // As in sendText, the request is enqueued only once the row id is known.
        Call call = AppUtils.getApiService().sendSticker(credentials.userId, credentials.password, nickname, packId, id);
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Long execute() {
                Long messageId = existingId;
                if (messageId == null) {
                    // The sticker is looked up by its server id within the pack. Its URL becomes
                    // the message text and its full JSON becomes the meta info.
                    StickerModel sticker = AnonymousChatDataBase.getInstance()
                            .stickerDao()
                            .findByServerId(id, packId);
                    MessageModel message = buildMessage("sticker", sticker.getUrl(), nickname, new Gson().toJson(sticker));
                    messageId = AnonymousChatDataBase.getInstance().messageDao().insertMessage(message);
                }
                return messageId;
            }
        }, new ResponseHandler() {
            @Override
            public void handleResponse(Object data) {
                Long messageId = (Long) data;
                ChatMessageViewModel.enqueueSend(ChatMessageViewModel.this, call, messageId);
            }
        });
    }

    /**
     * Hands the list to InsertMessagesOperation on the DatabaseExecutor with no response handler,
     * so the caller gets no signal when the insert finishes.
     */
    public static void insertMessagesAsync(final ChatMessageViewModel viewModel, final List messages, final String email) {
        DatabaseExecutor.execute(new InsertMessagesOperation(viewModel, messages, email));
    }

    public final void updateMessageStatus(Long id, String status) {
        // Any status other than "sending", including null, removes the id from sendingIds before
        // the null checks run.
        if ("sending".equals(status)) {
            sendingIds.add(id);
        } else {
            sendingIds.remove(id);
        }
        if (status == null || messages == null) {
            return;
        }
        List<MessageModel> currentMessages = messages.getValue();
        if (currentMessages == null) {
            return;
        }
        // The matching entry is replaced by a clone that carries the new status, so observers get
        // a new object for that row. The same list is then posted with postValue, which works from
        // any thread. Only the first match is changed.
        for (int i = 0; i < currentMessages.size(); i++) {
            if (currentMessages.get(i).getId() == id) {
                MessageModel temp = MessageModel.clone(currentMessages.get(i));
                temp.setStatus(status);
                currentMessages.set(i, temp);
                messages.postValue(currentMessages);
                break;
            }
        }
    }

    public static void enqueueSend(ChatMessageViewModel viewModel, Call call, Long messageId) {
        // The row is marked as sending before the request starts, so that status is already set
        // before the callback can report a result.
        viewModel.updateMessageStatus(messageId, "sending");
        call.enqueue(new SendMessageCallback2(viewModel, viewModel.state, messageId));
    }

    /**
     * Receives the stored image message. The upload sends the conversation target and the image
     * source ("camera" or "gallery", which sendImage stores as meta info).
     */
    public abstract static class ImageSendTask implements ResponseHandler {
        public final ChatMessageViewModel viewModel;
        public final String target;
        public final String source;

        public ImageSendTask(ChatMessageViewModel viewModel, String target, String source) {
            this.viewModel = viewModel;
            this.target = target;
            this.source = source;
        }
    }
}
