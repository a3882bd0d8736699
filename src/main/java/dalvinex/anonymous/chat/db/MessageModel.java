/*
 * Row object for the messages table. It has public fields plus getters and setters that
 * MessageDao_Impl uses to bind and read each column. It also defines the string values stored in
 * the status, type and direction columns. clone copies a row field by field, and convert builds an
 * unsaved row from a backend Message.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.Message;

import app.util3.TimeFormatter;

import java.util.Date;

public class MessageModel {
    /**
     * These strings are written to the status column as they are. MessageDao_Impl's SQL uses
     * 'active', 'hidden' and 'seen' as literals, so changing one of those three constants breaks
     * unlockContent and markSeen.
     */
    public static final String STATUS_SENDING = "sending";
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_SEEN = "seen";
    public static final String STATUS_NOT_SENT = "not_sent";

    public static final String STATUS_POWER = "power";

    public static final String STATUS_BLOCKED = "blocked";
    public static final String STATUS_HIDDEN = "hidden";

    /**
     * findConversation lists these five values literally in its WHERE clause. A row with a type
     * outside that list never appears in the conversation.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGES = "images";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_STICKER = "sticker";
    public static final String TYPE_SERVICE = "service";

    public static final String DIRECTION_OUTGOING = "outgoing";
    public static final String DIRECTION_INCOMING = "incoming";

    public static final String SOURCE_GALLERY = "gallery";

    public static final String SOURCE_CAMERA = "camera";


    /**
     * Local rowid. 0 means the row is not yet stored, and inserting it lets SQLite assign the id.
     */
    public long id;
    /**
     * A null value excludes the row from markSeen and from the newest and oldest id lookups.
     */
    public Long messageId; // message id match to message id on server, this id is used to sync server for the newest message in this conversation

    public String direction;


    public String status;
    public String target; // other party of the conversation


    public String message;
    public String type;

    public Date time;



    public String metaInfo; // additional information for some special messages

    /**
     * Only rows with this set to true count in getNewestMessageId and getOldestMessageId.
     */
    public boolean fromSync; // is message from syncing with server or not


    public boolean isFromSync() {
        return fromSync;
    }

    public void setFromSync(boolean fromSync) {
        this.fromSync = fromSync;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    /**
     * Copies every field, including id, so inserting the copy replaces the original row unless id
     * is reset to 0. The Date is shared by reference, not duplicated.
     */
    public static MessageModel clone(MessageModel message){
        MessageModel ret = new MessageModel();

        ret.setId(message.getId());
        ret.setMessageId(message.getMessageId());
        ret.setDirection(message.getDirection());
        ret.setStatus(message.getStatus());
        ret.setTarget(message.getTarget());
        ret.setMessage(message.getMessage());
        ret.setTime(message.getTime());
        ret.setType(message.getType());
        ret.setMetaInfo(message.getMetaInfo());
        ret.setFromSync(message.isFromSync());
        return ret;
    }

    /**
     * id stays 0, so inserting the result creates a new row. metaInfo stays null and fromSync
     * stays false, so the row is ignored by the newest and oldest lookups unless the caller sets
     * fromSync.
     */
    public static MessageModel convert(Message message){
        MessageModel ret = new MessageModel();

        ret.setMessageId((long) message.getId());
        ret.setDirection(message.getDirection());
        ret.setStatus(message.getStatus());
        ret.setTarget(message.getTarget());
        ret.setMessage(message.getMessage());
        ret.setTime(TimeFormatter.toDate(message.getWhen()));
        ret.setType(message.getType());
        return ret;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "id=" + id +
                ", messageId=" + messageId +
                ", direction='" + direction + '\'' +
                ", status='" + status + '\'' +
                ", target='" + target + '\'' +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time + '\'' +
                ", metaInfo=" + metaInfo  +
                ", fromSync=" + fromSync +
                '}';
    }
}
