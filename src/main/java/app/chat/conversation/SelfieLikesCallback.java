/*
 * Handles the list of selfie likes returned by the server. Items are converted to SelfieLike
 * models, SUCCESS is set on the view model's status, and the stored likes are replaced with the
 * new list through a database operation. Failure handling is inherited from StateCallback, which
 * receives the state LiveData given to the constructor.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;

import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.SelfieLikeItem;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.model.SelfieLike;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import static app.chat.conversation.ViewState.State.SUCCESS;

public class SelfieLikesCallback extends StateCallback<ACResponse<List<SelfieLikeItem>>> {

    public final LikesViewModel viewModel;

    public SelfieLikesCallback(LikesViewModel viewModel, MutableLiveData<ViewState> state) {
        super(state);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Call<ACResponse<List<SelfieLikeItem>>> call, ACResponse<List<SelfieLikeItem>> response) {
        final List<SelfieLike> likes = new ArrayList<SelfieLike>();
        // A null data payload yields an empty list, so the stored likes are cleared and none are
        // inserted.
        if (response.getData() != null) {
            for (SelfieLikeItem item : response.getData()) {
                likes.add(SelfieLike.convert(item));
            }
        }
        // Status is set before the database replacement has run, so observers reading right away
        // may still see the old likes.
        viewModel.status.setValue(new ViewState(SUCCESS));
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                AnonymousChatDataBase.getInstance().selfieLikeDao().clearLikes();
                AnonymousChatDataBase.getInstance().selfieLikeDao().insertLikes(likes);
                return null;
            }
        });
    }
}
