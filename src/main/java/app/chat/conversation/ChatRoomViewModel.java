/*
 * Loads a chat room's messages into the local database and sends text and image messages while
 * tracking each message's delivery status. Results reach the screen through resultState and
 * loadingState as ViewState values, and message rows are written through DatabaseExecutor
 * operations. A send first gets a row id: it inserts a NOT_SENT row built by createMessage, or
 * reuses the id it was given on resend. It then hands that id to a network step. Image uploads run
 * in ImageSendRunnable on the IO executor, which calls updateMessageStatus to mark the row
 * SENDING. Retryable requests are kept in the inherited calls list.
 */
package app.chat.conversation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ACRoomResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.ResponseHandler;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.UsersFilter;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.model.LabeledValue;
import app.model.MessageStatus;
import app.model.MessageType;
import app.network.RetryCall;
import app.network.StateCallback;
import app.util.AppUtils;
import app.util3.StreamUtils;
import app.util3.UserUtils;
import retrofit2.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ChatRoomViewModel extends CancellableCallsViewModel {
    public static final String TAG = "w";

    /**
     * Set by ImageSendRunnable to the image upload call it enqueued most recently.
     */
    public Call currentCall = null;
    public MutableLiveData<ViewState> loadingState = new MutableLiveData<>();
    /**
     * Carries the outcome of searches and sends. Code in this class sets it with setValue before
     * any background work starts, while ImageSendRunnable, running on the IO executor, has to use
     * postValue.
     */
    public MutableLiveData<ViewState> resultState = new MutableLiveData<>();

    /**
     * Not assigned here. updateMessageStatus reads its current list and posts the changed list
     * back, and does nothing while the value is null.
     */
    public MediatorLiveData<List<ChatRoomMessage>> messages;
    /**
     * Ids of messages whose upload is in progress. An id is added on each SENDING update and one
     * occurrence is removed on any other status, so an id marked SENDING twice needs two other
     * updates before it leaves the list.
     */
    public List<Long> sendingIds = new ArrayList<>();
    /**
     * Read once when the view model is created, so every message built by createMessage carries
     * the nickname, gender and avatar as they were cached at that moment.
     */
    public User currentUser = UserUtils.loadCachedProfile();

    public UsersFilter usersFilter;

    /**
     * Builds an unsaved local message stamped with the current time and NOT_SENT status. Callers
     * insert it through the message DAO and use the returned row id as its id.
     */
    public static ChatRoomMessage createMessage(ChatRoomViewModel viewModel, MessageType messageType, String text, int roomId) {
        ChatRoomMessage message = new ChatRoomMessage();
        message.setMessage(text);
        message.setRoomId(roomId);
        message.setNickname(viewModel.currentUser.getNickname());
        message.setGender(viewModel.currentUser.getGender());
        message.setType(messageType);
        message.setTimeCreated(new Date());
        message.setStatus(MessageStatus.NOT_SENT);
        message.setAvatarId(viewModel.currentUser.getAvatarId());
        message.setAvatarUrl(viewModel.currentUser.getAvatarUrl());
        return message;
    }

    /**
     * Fetches a room's messages, filtered by the gender, state, avatar, country and age limits,
     * and stores them through MessagesInsertOperation. A null filter is replaced by a default
     * UsersFilter. A true sortByLikes sends "likes" as the sort value, and false sends null.
     */
    public final void searchRooms(int roomId, UsersFilter usersFilter, boolean sortByLikes) {
        resultState.setValue(new ViewState(ViewState.State.LOADING));

        if (usersFilter == null) {
            usersFilter = new UsersFilter();
        }

        List<String> countries = new ArrayList<>();
        for (LabeledValue value : usersFilter.getCountryValues()) {
            countries.add(value.getValue());
        }
        Set<LabeledValue> genderSet = usersFilter.getGenderValues();
        Set<LabeledValue> stateSet = usersFilter.getStateValues();
        Set<LabeledValue> avatarSet = usersFilter.getAvatarValues();
        int ageFrom = usersFilter.getAgeFrom();
        int ageTo = usersFilter.getAgeTo();

        List<String> countryValue = new ArrayList<>();

        for (LabeledValue value : usersFilter.getCountryValues()) {
            countryValue.add(value.getValue());
        }

        // Credentials come from the inherited getApi(). The request is wrapped in a RetryCall and
        // added to calls before it is enqueued.
        Call call = AppUtils.getApiService()
                .getRoomMessages(getApi().userId, getApi().password, roomId, null, 100, 0, genderSet, stateSet, avatarSet, countryValue, ageFrom, ageTo, (sortByLikes ? "likes" : null));

        RetryCall retryCall = new RetryCall<>(call);
        calls.add(retryCall);
        retryCall.enqueue(new StateCallback(resultState) {
            @Override
            public void onApiError(Call call, ApiError error) {
                // A LOW_KARMA_TEXT error gets its own error type so the screen can tell it apart.
                // Every other API error maps to ERROR_API, and both carry the server's message.
                if (ApiError.TYPE.LOW_KARMA_TEXT.equals(error.getType()))
                    resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_LOW_KARMA_TEXT, error.getMessage()));
                else
                    resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error.getMessage()));
            }

            @Override
            public void onSuccess(Call call, ACResponse response) {
                ACRoomResponse acResponse = (ACRoomResponse) response;
                DatabaseExecutor.execute(new MessagesInsertOperation(ChatRoomViewModel.this,
                        (List) acResponse.getData(), roomId, acResponse.getRoom()));
                // SUCCESS is set as soon as the insert is queued, so observers can see it before
                // the rows reach the database.
                resultState.setValue(new ViewState(ViewState.State.SUCCESS));
            }
        });
    }

    public void loadRooms() {
        loadingState.setValue(new ViewState(ViewState.State.LOADING));
        // LOADING is signalled here on the calling thread, and the rest runs on the IO executor.
        AppUtils.getIoExecutor().execute(new FetchKarmaRunnable(this));
    }

    public void resendMessage(ChatRoomMessage message) {
        if (message == null || message.getType() == null)
            throw new IllegalArgumentException("You must provide message with type");

        // Dispatches on the enum ordinal, so reordering MessageType constants changes which branch
        // runs. Ordinals other than 0, 1 and 4 do nothing. Both resend branches pass the stored
        // id, so no new row is inserted.
        switch (message.getType().ordinal()) {
            case 0: // text
                sendText(message.getRoomId(), message.getMessage(), true, message.getId());
                break;
            case 1: // image
                // An image message's text is its local file path, which is parsed back into a Uri
                // here.
                sendImage(message.getRoomId(), Uri.parse(message.getMessage()), message.getId());
                break;
            case 4:
                AppUtils.reportException(new IllegalArgumentException("Cannot resend message with unknown type"));
                break;
        }
    }

    /**
     * Runs in three steps. SUCCESS_SENT is set at once, a database operation prepares the image
     * file and row, and its handler starts ImageSendRunnable on the IO executor with the resulting
     * message.
     */
    public final void sendImage(final int roomId, final Uri imageUri, Long messageId) {
        resultState.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                ChatRoomMessage message = new ChatRoomMessage();
                // On resend only the path and id are filled in. The row already exists, so nothing
                // is inserted and the other fields of this object stay unset.
                if (messageId != null) {
                    message.setMessage(imageUri.getPath());
                    message.setId(messageId);

                } else {
                    Uri scaledImageUri = null;
                    // GIFs are copied byte for byte, since decoding to a bitmap would keep a
                    // single frame. Every other type is decoded, resized and re-encoded as JPEG.
                    if ("image/gif".equalsIgnoreCase(AppGlobals.appContext.getContentResolver().getType(imageUri))) {
                        // The timestamp in the name gives each call its own cache file, and any
                        // leftover file with that name is deleted before writing.
                        File cachedFile = AppUtils.getCacheFile(AppGlobals.appContext, "local_" + System.currentTimeMillis() + ".gif");
                        try {
                            InputStream is = AppGlobals.appContext.getContentResolver().openInputStream(imageUri);
                            if (cachedFile.exists())
                                cachedFile.delete();
                            AppUtils.copyStreamToFile(is, cachedFile);
                            scaledImageUri = Uri.fromFile(cachedFile);
                        } catch (Exception ex) {
                            AppUtils.reportException(new Exception("Error when prepare gif for sending", ex));
                        }

                    } else {
                        try {
                            File cachedFile = AppUtils.getCacheFile(AppGlobals.appContext, "local_" + System.currentTimeMillis() + ".jpeg");
                            InputStream sampledPhotoStream = AppGlobals.appContext.getContentResolver().openInputStream(imageUri);
                            byte[] bytes = StreamUtils.readBytes(sampledPhotoStream);
                            // The whole stream is read into memory first. Glide skips both its
                            // memory and disk caches, so the decoded image is not kept, and
                            // ImageResizeTransformation scales it.
                            RequestBuilder<Bitmap> requestBuilder = AppUtils.getAppComponent(AppGlobals.appContext).asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transform(new ImageResizeTransformation(ChatRoomViewModel.this))
                                    .load(bytes);
                            // load the bitmap synchronously in its original size
                            FutureTarget<Bitmap> futureTarget = requestBuilder.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                            // get() blocks this database thread until Glide finishes or fails. A
                            // failure arrives as an exception whose cause may be a GlideException.
                            Bitmap bitmap = futureTarget.get();
                            Log.d(TAG, "IMAGE SCALED SIZE IS: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                            if (cachedFile.exists())
                                cachedFile.delete();
                            try (FileOutputStream out = new FileOutputStream(cachedFile)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                            }
                            scaledImageUri = Uri.fromFile(cachedFile);
                        } catch (Throwable e) {
                            // catch out of memory error
                            Throwable cause = e.getCause();
                            // An OutOfMemoryError among the GlideException's causes is turned into
                            // an IllegalArgumentException thrown out of execute, instead of being
                            // reported like other failures.
                            if (cause != null && cause instanceof GlideException) {
                                ArrayList<Throwable> causes = (ArrayList<Throwable>) ((GlideException) cause).getCauses();
                                for (Throwable throwable : causes) {
                                    if (throwable instanceof OutOfMemoryError) {
                                        throw new IllegalArgumentException("The image is too big!");
                                    }
                                }
                            }
                            // After any other failure scaledImageUri stays null. The row is then
                            // saved with an empty path, and ImageSendRunnable later finds no file
                            // and posts ERROR_SEND_MESSAGE.
                            AppUtils.reportException(new Exception("error while prepare image for sending.", e));
                        }
                    }

                    message = createMessage(ChatRoomViewModel.this, MessageType.IMAGE,
                            scaledImageUri != null ? scaledImageUri.getPath() : "", roomId);
                    // The returned row id becomes the message id that later status updates search
                    // for.
                    long id = AnonymousChatDataBase.getInstance().chatRoomMessageDao().insertMessage(message);
                    message.setId(id);
                }

                return message;

            }
        }, new ResponseHandler() {
            @Override
            public void handleResponse(Object data) {
                ChatRoomMessage message = (ChatRoomMessage) data;
                // The upload is moved off the database thread onto the IO executor.
                AppUtils.getIoExecutor().execute(new ImageSendRunnable(ChatRoomViewModel.this, roomId, message));
            }
        });
    }

    /**
     * The upload call is built before any row exists. A true needsToCreateMessage sends 0 as the
     * last argument, and false sends 1. The database step inserts a new NOT_SENT row when
     * messageId is null and otherwise reuses messageId. SendResponseHandler receives the resulting
     * id together with the call.
     */
    public final void sendText(final int roomId, final String text, final boolean needsToCreateMessage, Long messageId) {
        resultState.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
        Credentials creds = CredentialsManager.getInstance().getCredentials();
        final Call<ACResponse<Message>> call = AppUtils.getApiService().sendRoomMessage(creds.userId, creds.password, roomId, text, needsToCreateMessage ? 0 : 1);
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                final Long id;
                if (messageId == null) {
                    ChatRoomMessage message = createMessage(ChatRoomViewModel.this, MessageType.TEXT, text, roomId);
                    id = AnonymousChatDataBase.getInstance().chatRoomMessageDao().insertMessage(message);
                } else {
                    id = messageId;
                }

                return id;
            }
        }, new SendResponseHandler(ChatRoomViewModel.this, call));
    }

    /**
     * Keeps sendingIds in step with the status, then replaces the matching loaded message with a
     * clone carrying the new status and posts the same list. postValue lets this run from the IO
     * thread, as ImageSendRunnable does.
     */
    public final void updateMessageStatus(Long id, MessageStatus status) {
        // remove with a Long argument resolves to remove(Object), so the matching value is removed
        // rather than the element at an index.
        if (MessageStatus.SENDING.equals(status))
            sendingIds.add(id);
        else
            sendingIds.remove(id);
        List<ChatRoomMessage> loadedMessages = messages.getValue();
        if (loadedMessages != null) {
            for (int i = 0; i < loadedMessages.size(); i++) {
                ChatRoomMessage roomMessage = loadedMessages.get(i);
                // Compares against id.longValue(), so a null id throws here. Only the first
                // matching message is replaced.
                if (roomMessage.getId() == id.longValue()) {
                    // Cloning leaves the object previously held in the list unchanged.
                    ChatRoomMessage message = ChatRoomMessage.clone(roomMessage);
                    message.setStatus(status);
                    loadedMessages.set(i, message);
                    messages.postValue(loadedMessages);
                    break;
                }
            }
        }
    }
}
