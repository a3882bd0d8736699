/*
 * Closed set of item kinds, plain constants with no attached data.
 */
package app.model;

public enum ItemType {
    selfie, boost, avatar, info, powermessage, chatroom
}
