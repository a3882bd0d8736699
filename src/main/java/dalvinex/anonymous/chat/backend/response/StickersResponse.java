/*
 * Sticker list read from the gifs key; each StickerItem carries id, title, url and thumbnail_url
 * strings, the last mapped to thumbnailUrl.
 */
package dalvinex.anonymous.chat.backend.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickersResponse {

    public static class StickerItem {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("thumbnail_url")
        public String thumbnailUrl;
    }

    @SerializedName("gifs")
    public List<StickerItem> gifs;
}
