package dalvinex.anonymous.chat.backend.response;

import e.d.e.a0.b_2;

import java.util.List;

/**
 * The list is named gifs but holds StickerItem entries.
 */
public class StickersResponse {

    public static class StickerItem {
        @b_2("id")
        public String id;
        @b_2("title")
        public String title;
        @b_2("url")
        public String url;
        @b_2("thumbnail_url")
        public String thumbnailUrl;
    }

    @b_2("gifs")
    public List<StickerItem> gifs;
}
