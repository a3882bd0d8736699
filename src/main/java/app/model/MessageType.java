/*
 * Message kinds that carry both an integer code and a text code, with lookups from either code
 * back to a constant.
 */
package app.model;

public enum MessageType {
    TEXT(1, "text"),
    IMAGE(2, "image"),
    PREMIUM(3, "premium"),
    SERVICE(4, "service"),
    UNKNOWN(-1, "unknown");

    private int type;
    private String typeString;

    MessageType(int type, String typeString) {
        this.type = type;
        this.typeString = typeString;
    }

    public int getTypeInt() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Unmatched codes, and -1 itself, map to UNKNOWN, never to null.
     */
    public static MessageType fromInt(int i) {
        for (MessageType t : values()) {
            if (t.getTypeInt() == i) {
                return t;
            }
        }
        return UNKNOWN;
    }

    /**
     * Ignores case. Null or unmatched text returns UNKNOWN, because equalsIgnoreCase(null) is
     * false.
     */
    public static MessageType fromStringType(String stringType) {
        for (MessageType t : values()) {
            if (t.getTypeString().equalsIgnoreCase(stringType)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
