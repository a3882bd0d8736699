/*
 * Holds a chat room's details for local use and builds them from a backend ChatRoomItem. convert
 * copies each field one to one, except two: timeCreated, which TimeFormatter turns into a Date,
 * and order, which the caller supplies. Getters and setters expose every field, and toString
 * prints most of them for logging.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;

import app.util3.TimeFormatter;

import java.util.Date;

public class ChatRoom {

    private int id;
    private String name;
    private String description;
    private Date timeCreated;
    private int usersCount;
    private int refreshTime;
    private int maxUsers;
    private int minKarma;
    private int userKarma;
    /**
     * order is not read from ChatRoomItem. It is whatever position the caller passes to convert,
     * and it stays 0 for rooms built with the default constructor.
     */
    private int order;
    private boolean gameEnabled;

    /**
     * convert reads a getter of item for every field but order, so a null item throws
     * NullPointerException. The order argument is written as given, so convert(item, 3) yields a
     * room with order 3 whatever item holds.
     */
    public static ChatRoom convert(ChatRoomItem item, int order) {
        ChatRoom chatRoom = new ChatRoom();
        chatRoom.setId(item.getId());
        chatRoom.setName(item.getName());
        chatRoom.setDescription(item.getDescription());
        chatRoom.setTimeCreated(TimeFormatter.toDate(item.getTimeCreated()));
        chatRoom.setUsersCount(item.getUsersCount());
        chatRoom.setRefreshTime(item.getRefreshTime());
        chatRoom.setMaxUsers(item.getMaxUsers());
        chatRoom.setMinKarma(item.getMinKarma());
        chatRoom.setUserKarma(item.getUserKarma());
        chatRoom.setOrder(order);
        chatRoom.setGameEnabled(item.getGameEnabled());
        return chatRoom;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The boolean getter uses the get prefix rather than is, matching the setter name
     * setGameEnabled.
     */
    public boolean getGameEnabled() {
        return gameEnabled;
    }

    public int getId() {
        return id;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public int getMinKarma() {
        return minKarma;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public Date getTimeCreated() {
        return timeCreated;
    }

    public int getUserKarma() {
        return userKarma;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGameEnabled(boolean gameEnabled) {
        this.gameEnabled = gameEnabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public void setMinKarma(int minKarma) {
        this.minKarma = minKarma;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTimeCreated(Date timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setUserKarma(int userKarma) {
        this.userKarma = userKarma;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    @Override
    public String toString() {
        // Prints id through userKarma but leaves out order and gameEnabled, so two rooms differing
        // only in those fields print the same.
        final StringBuilder sb = new StringBuilder("ChatRoom{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", timeCreated=").append(timeCreated);
        sb.append(", usersCount=").append(usersCount);
        sb.append(", refreshTime=").append(refreshTime);
        sb.append(", maxUsers=").append(maxUsers);
        sb.append(", minKarma=").append(minKarma);
        sb.append(", userKarma=").append(userKarma);
        sb.append('}');
        return sb.toString();
    }
}
