/*
 * Declares sticker storage: batch and single insert, observing or deleting one collection, and
 * single lookups by server id within a collection or by url.
 */
package dalvinex.anonymous.chat.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface StickerDao {
    void insertStickers(List<StickerModel> stickers);

    long insertSticker(StickerModel stickers);

    LiveData<List<StickerModel>> findCollection(String collection);

    StickerModel findByServerId(String serverId, String collection);

    StickerModel findByUrl(String url);

    void deleteCollection(String collection);
}
