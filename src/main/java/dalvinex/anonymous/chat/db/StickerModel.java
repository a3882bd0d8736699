/*
 * Holds one sticker as stored in the stickers table and builds it from a server StickerItem. The
 * database id stays 0 until the row is saved, and the insert maps 0 to a database-chosen key.
 * serverId, url, thumbnail url and title come from the server item. collectionName groups stickers
 * for lookup and deletion.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.response.StickersResponse;

public class StickerModel {
    /**
     * A collection name value, usable as the collection argument of convert.
     */
    public static final String COLLECTION_GIFS = "gifs";
    /**
     * Database key; 0 means not yet saved.
     */
    public long id;

    public String serverId;
    public String url;
    public String thumbnailUrl;
    public String title;
    public String collectionName;

    /**
     * Copies the item's four fields and tags the result with the given collection. The id is left
     * at 0, so inserting the result creates a new row. A null item throws NullPointerException.
     */
    public static StickerModel convert(StickersResponse.StickerItem item,String collection){
        StickerModel stickerModel = new StickerModel();

        stickerModel.serverId = item.id;
        stickerModel.url = item.url;
        stickerModel.thumbnailUrl = item.thumbnailUrl;
        stickerModel.title = item.title;
        stickerModel.collectionName = collection;

        return stickerModel;
    }

    public StickerModel(){}

    public long getId() {
        return id;
    }

    public String getServerId() {
        return serverId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    @Override
    public String toString() {
        return "StickerModel{" +
                "id=" + id +
                ", serverId='" + serverId + '\'' +
                ", url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", title='" + title + '\'' +
                ", collectionName='" + collectionName + '\'' +
                '}';
    }
}
