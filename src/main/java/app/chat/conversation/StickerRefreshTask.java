/*
 * Downloads the sticker list from a URL held in string resources and, when the list is non-empty,
 * replaces the stored "gifs" sticker collection with it. The request uses a blocking execute(), so
 * run must be called off the main thread, where Android rejects network access. Unsuccessful
 * responses are reported with their status code and error body. Any exception is logged with the
 * source label and not rethrown.
 */
package app.chat.conversation;

import android.util.Log;

import app.util.AppUtils;
import app.util.LogUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.response.StickersResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.StickerModel;
import dalvinex.anonymous.chat.utils.AppGlobals;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerRefreshTask implements Runnable {

    public final String source;

    public StickerRefreshTask(ChatTags chatTags, String source) {
        this.source = source;
    }

    @Override
    public void run() {
        try {
            String url = AppGlobals.appContext.getString(R.string.url_stickers);
            Response<StickersResponse> response = AppUtils.getApiService().getStickers(url).execute();
            if (response != null && response.isSuccessful()) {
                List<StickersResponse.StickerItem> stickers = response.body().gifs;
                // A null or empty list leaves the existing collection untouched. Otherwise the old
                // "gifs" rows are deleted before the new ones are inserted, so the collection is
                // replaced rather than added to.
                if (stickers != null && !stickers.isEmpty()) {
                    List<StickerModel> models = new ArrayList<>();
                    for (StickersResponse.StickerItem sticker : stickers) {
                        models.add(StickerModel.convert(sticker, "gifs"));
                    }
                    AnonymousChatDataBase.getInstance().stickerDao().deleteCollection("gifs");
                    AnonymousChatDataBase.getInstance().stickerDao().insertStickers(models);
                }
            } else {
                String body = "";
                try {
                    //noinspection ConstantConditions
                    if (false) {
                        throw new IOException();
                    }
                    // Reading the error body can fail with IOException. That failure is logged on
                    // its own, and the report below still goes out with an empty body.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        body = errorBody.string();
                    }
                } catch (IOException e) {
                    AppUtils.logException(new Exception("Unable to read error body"));
                }
                AppUtils.logException(new Exception("Server response error while getting stickers.  Code: " + response.code() + ", body: " + body));
            }
        } catch (Exception e) {
            Log.d(ChatTags.TAG, LogUtils.createBuilder("Exception while refreshing stickers collection: ").append(source).toString(), e);
        }
    }
}
