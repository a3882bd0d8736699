/*
 * Holds one conversation's summary for local storage. It keeps the other party as a User; the last
 * message's id, direction, status, text, type and time; flags for blocked, deleted, power and
 * whether older messages were synced; and an optional report and game status. convert builds it
 * from a backend Conversation by flattening its last message into these fields and turning the
 * target into a ConversationUser. equals and hashCode cover all fourteen instance fields, so two
 * models are equal only when every field matches.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.Conversation;
import dalvinex.anonymous.chat.db.model.GameStatus;
import dalvinex.anonymous.chat.db.model.Report;

import app.util3.TimeFormatter;

import java.util.Date;
import java.util.Objects;

public class ConversationModel {
    /**
     * These are four message type names. type is a free String copied from the backend, so nothing
     * here limits it to these values.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_IMAGES = "images";
    public static final String TYPE_SERVICE = "service";


    public static String getTypeText() {
        return TYPE_TEXT;
    }

    public static String getTypeImage() {
        return TYPE_IMAGE;
    }

    /**
     * The fields are public as well as having accessors, so they can be changed directly. Because
     * equals and hashCode read them, changing a model while it is a key in a hash-based set or map
     * makes it unfindable there.
     */
    public int id;
    public boolean blocked = false;

    public User target;

    public long messageId;
    public String direction;
    public String status;
    public String message;
    public String type;
    public boolean deleted = false;
    public Date time;
    public boolean syncedOldestMessages = false;
    public Report report;
    public boolean power = false;
    public GameStatus game;

    /**
     * Calls data.getLastMessage() six times, so a conversation without a last message throws
     * NullPointerException. deleted, syncedOldestMessages, report and game are not taken from data
     * and keep their defaults of false, false, null and null.
     */
    public static ConversationModel convert(Conversation data) {
        ConversationModel conversationModel = new ConversationModel();
        conversationModel.setId(data.getId());
        conversationModel.setMessageId(data.getLastMessage().getId());
        conversationModel.setDirection(data.getLastMessage().getDirection());
        conversationModel.setStatus(data.getLastMessage().getStatus());
        conversationModel.setTarget(ConversationUser.convert(data.getTarget()));
        conversationModel.setMessage(data.getLastMessage().getMessage());
        conversationModel.setTime(TimeFormatter.toDate(data.getLastMessage().getWhen()));
        conversationModel.setType(data.getLastMessage().getType());
        conversationModel.setBlocked(data.isBlocked());
        conversationModel.setPower(data.isPower());
        return conversationModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // ConversationModel, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        ConversationModel that = (ConversationModel) o;
        // target, report and game are compared with their own equals, so whether two models with
        // separately built targets match depends on User's equals.
        return id == that.id && blocked == that.blocked && messageId == that.messageId &&
                deleted == that.deleted && syncedOldestMessages == that.syncedOldestMessages &&
                power == that.power && Objects.equals(target, that.target) &&
                Objects.equals(direction, that.direction) && Objects.equals(status, that.status) &&
                Objects.equals(message, that.message) && Objects.equals(type, that.type) &&
                Objects.equals(time, that.time) && Objects.equals(report, that.report) &&
                Objects.equals(game, that.game);
    }

    public String getDirection() {
        return direction;
    }

    public GameStatus getGame() {
        return game;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getMessageId() {
        return messageId;
    }

    public Report getReport() {
        return report;
    }

    public String getStatus() {
        return status;
    }

    public User getTarget() {
        return target;
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Uses the same fourteen fields as equals, so equal models always get equal hash codes.
        return Objects.hash(id, blocked, target, messageId, direction, status, message, type, time,
                deleted, syncedOldestMessages, report, power, game);
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isPower() {
        return power;
    }

    public boolean isSyncedOldestMessages() {
        return syncedOldestMessages;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setGame(GameStatus game) {
        this.game = game;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSyncedOldestMessages(boolean syncedOldestMessages) {
        this.syncedOldestMessages = syncedOldestMessages;
    }

    public void setTarget(User target) {
        this.target = target;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // target is printed through its own toString and wrapped in single quotes.
        final StringBuilder sb = new StringBuilder("ConversationModel{");
        sb.append("id=").append(id);
        sb.append(", blocked=").append(blocked);
        sb.append(", target='").append(target).append('\'');
        sb.append(", messageId=").append(messageId);
        sb.append(", direction='").append(direction).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", time=").append(time);
        sb.append(", deleted=").append(deleted);
        sb.append(", syncedOldestMessages=").append(syncedOldestMessages);
        sb.append(", report=").append(report);
        sb.append(", power=").append(power);
        sb.append(", game=").append(game);
        sb.append('}');
        return sb.toString();
    }

}
