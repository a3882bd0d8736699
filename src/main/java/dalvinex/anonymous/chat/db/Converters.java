/*
 * Converts between database column values and Java types: a Date becomes its epoch-millisecond
 * Long and back, and each enum becomes its constant name and back. Every method turns null into
 * null. The string-to-enum methods also return null for any text that matches no constant, because
 * the exception from valueOf is caught. MessageDao_Impl uses the date pair to bind and read the
 * time column of messages.
 */
package dalvinex.anonymous.chat.db;

import app.model.ChallengeStatus;
import app.model.ContactMode;
import app.model.DatingIntent;
import app.model.FriendStatus;
import app.model.Gender;
import app.model.MessageStatus;
import app.model.MessageType;
import app.model.State;

import java.util.Date;

public class Converters {

    // Converters
    public static Date fromTimestamp(Long value) {
        // For example, 1000L gives a Date one second after the epoch, and getTime() on that Date
        // returns 1000 again.
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    //// ENUMS
    // ROOM MESSAGE TYPE
    public static String RoomMessageTypeToInt(MessageType value) {
        // The value is stored as the constant's name(). Renaming a constant later means rows that
        // are already stored read back as null.
        return value == null ? null : value.name();
    }
    public static MessageType stringToRoomMessageType(String value) {
        try {
            // valueOf needs an exact, case-sensitive match. A null argument or an unknown name
            // throws, and the catch turns that into null.
            return MessageType.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }


    // REPORT STATUS
    public static String ReportStatusToString(ChallengeStatus value) {
        return value == null ? null : value.name();
    }
    public static ChallengeStatus stringToReportStatus(String value) {
        try {
            return ChallengeStatus.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }


    // MESSAGE STATUS
    public static String MessageStatusToString(MessageStatus value) {
        return value == null ? null : value.name();
    }
    public static MessageStatus stringToMessageStatus(String value) {
        try {
            return MessageStatus.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }


    // GENDER
    public static String genderToString(Gender value) {
        return value == null ? null : value.name();
    }
    public static Gender stringToGender(String value) {
        try {
            return Gender.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }



    // FRIEND STATUS
    public static String FriendStatusToString(FriendStatus value) {
        return value == null ? null : value.name();
    }
    public static FriendStatus stringToFriendStatus(String value) {
        try {
            return FriendStatus.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    // AVATAR
    public static String avatarToString(DatingIntent value) {
        return value == null ? null : value.name();
    }
    /**
     * Same pattern as the pairs above. Any string that is not a DatingIntent constant name gives
     * null rather than an exception.
     */
    public static DatingIntent stringToAvatar(String value) {
        try {
            return DatingIntent.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
    public static String BoostToString(ContactMode value) {
        return value == null ? null : value.name();
    }

    public static ContactMode stringToBoost(String value) {
        try {
            return ContactMode.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    // STATE
    public static String stateToString(State value) {
        return value == null ? null : value.name();
    }

    /**
     * Returns null for null or unmatched input, in the same way as the other string-to-enum
     * methods.
     */
    public static State stringToUSState(String value) {
        try {
            return State.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

}
