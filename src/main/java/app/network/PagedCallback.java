/*
 * Callback that walks a paged endpoint. Each full page goes to deliverPage, and the next page is
 * then requested with this same callback. A short or empty page goes to deliverLastPage and ends
 * the walk. pageOffset lives on the instance and is never reset.
 */
package app.network;

import androidx.lifecycle.MutableLiveData;

import app.chat.conversation.ViewState;

import dalvinex.anonymous.chat.backend.response.ACResponse;

import java.util.List;

import retrofit2.Call;

public abstract class PagedCallback<T extends ACResponse<? extends List>> extends StateCallback<T> {

    public int pageOffset = 0;
    private static final int PAGE_SIZE = 20;

    public PagedCallback(MutableLiveData<ViewState> state) {
        super(state);
    }

    public abstract Call<T> loadPage(int pageOffset);
    public abstract void deliverPage(Call<T> call, T response);
    public abstract void deliverLastPage(Call<T> call, T response);

    @Override
    public void onSuccess(Call<T> call, T response) {
        List data = response.getData();
        if (data!=null && !data.isEmpty()) {
            // a full page means more data may follow
            if (data.size() < PAGE_SIZE) {
                deliverLastPage(call, response);
            } else {
                deliverPage(call, response);
                pageOffset+=PAGE_SIZE;
                Call<T> nextCall = loadPage(pageOffset);
                nextCall.enqueue(this);
            }
        } else {
            // A null or empty list is treated as the last page too.
            deliverLastPage(call, response);
        }
    }
}
