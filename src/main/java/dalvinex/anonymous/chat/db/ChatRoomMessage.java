/*
 * Represents one chat-room message for local storage and display, and builds it in three ways.
 * clone copies an existing message field by field, convert(Message, User) builds one from a live
 * message and its sender, and convert(RoomMessageItem) builds one from a room history item. The
 * two converters differ in where the sender data comes from and in fromSync, which is false for
 * live messages and true for history items. Neither converter sets id, status or metaInfo, so
 * these start at 0 or null until set elsewhere.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.model.RoomMessageItem;

import app.model.Gender;
import app.model.MessageStatus;
import app.model.MessageType;

import app.util3.TimeFormatter;

import java.util.Date;

public class ChatRoomMessage {

    /**
     * id is a primitive and defaults to 0, while serverId is a boxed Long and can be null.
     */
    private long id;
    private Long serverId;
    private Date timeCreated;
    private int roomId;
    private String nickname;
    private MessageType type;
    private MessageStatus status;
    private Gender gender;
    private String message;
    private String metaInfo;
    private boolean fromSync;
    private int avatarId;
    private String avatarUrl;


    /**
     * Copies references, not objects. The clone shares the same Date instance for timeCreated, so
     * changing that Date through one message changes the other. A null argument throws
     * NullPointerException.
     */
    public static ChatRoomMessage clone(ChatRoomMessage message) {

        ChatRoomMessage newMessage = new ChatRoomMessage();

        newMessage.setId(message.getId());
        newMessage.setServerId(message.getServerId());
        newMessage.setRoomId(message.getRoomId());
        newMessage.setTimeCreated(message.getTimeCreated());
        newMessage.setType(message.getType());
        newMessage.setNickname(message.getNickname());
        newMessage.setMessage(message.getMessage());
        newMessage.setStatus(message.getStatus());
        newMessage.setGender(message.getGender());
        newMessage.setMetaInfo(message.getMetaInfo());
        newMessage.setFromSync(message.isFromSync());
        newMessage.setAvatarId(message.getAvatarId());
        newMessage.setAvatarUrl(message.getAvatarUrl());

        return newMessage;
    }

    /**
     * Sender nickname, gender, avatarId and avatarUrl come from target, not from message. roomId
     * is parsed from message.getTarget() with Integer.parseInt: a target of "42" gives room 42,
     * and a non-numeric or null target throws NumberFormatException.
     */
    public static ChatRoomMessage convert(Message message, User target) {
        ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
        // The cast to long lets the id box into the Long that setServerId takes.
        chatRoomMessage.setServerId((long) message.getId());
        chatRoomMessage.setType(MessageType.fromStringType(message.getType()));
        chatRoomMessage.setMessage(message.getMessage());
        chatRoomMessage.setNickname(target.getNickname());
        chatRoomMessage.setRoomId(Integer.parseInt(message.getTarget()));
        chatRoomMessage.setTimeCreated(TimeFormatter.toDate(message.getWhen()));
        chatRoomMessage.setGender(target.getGender());
        chatRoomMessage.setFromSync(false);
        chatRoomMessage.setAvatarId(target.getAvatarId());
        chatRoomMessage.setAvatarUrl(target.getAvatarUrl());
        return chatRoomMessage;
    }

    /**
     * Unlike the other converter, this one never sets roomId, which stays 0, so a caller needing
     * the room id sets it afterwards. All sender fields come from the item itself.
     */
    public static ChatRoomMessage convert(RoomMessageItem message) {
        ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
        chatRoomMessage.setServerId((long) message.getId());
        chatRoomMessage.setType(MessageType.fromStringType(message.getType()));
        chatRoomMessage.setMessage(message.getMessage());
        chatRoomMessage.setNickname(message.getNickname());
        chatRoomMessage.setTimeCreated(TimeFormatter.toDate(message.getTimeCreated()));
        chatRoomMessage.setGender(message.getGender());
        chatRoomMessage.setFromSync(true);
        chatRoomMessage.setAvatarId(message.getAvatarId());
        chatRoomMessage.setAvatarUrl(message.getAvatarUrl());
        return chatRoomMessage;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Gender getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoomId() {
        return roomId;
    }

    public Long getServerId() {
        return serverId;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public Date getTimeCreated() {
        return timeCreated;
    }

    public MessageType getType() {
        return type;
    }

    public boolean isFromSync() {
        return fromSync;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFromSync(boolean fromSync) {
        this.fromSync = fromSync;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setTimeCreated(Date timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // serverId, roomId, gender, timeCreated and fromSync are printed inside single quotes even
        // though they are not strings, so a null serverId prints as 'null'.
        final StringBuilder sb = new StringBuilder("ChatRoomMessage{");
        sb.append("id=").append(id);
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", roomId='").append(roomId).append('\'');
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", type=").append(type);
        sb.append(", status=").append(status);
        sb.append(", gender='").append(gender).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", timeCreated='").append(timeCreated).append('\'');
        sb.append(", metaInfo='").append(metaInfo).append('\'');
        sb.append(", fromSync='").append(fromSync).append('\'');
        sb.append(", avatarId=").append(avatarId);
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
