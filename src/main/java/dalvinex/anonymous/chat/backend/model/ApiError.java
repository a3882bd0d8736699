package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

/**
 * The error object of a failed response envelope (ACResponse.error): a type, which callers compare
 * with the TYPE constants (some by ordinal), and a text meant for the user. A type the app does not
 * know is read as null.
 */
public class ApiError {

    /**
     * Error types as the server names them. The order matters: callbacks switch on ordinal()
     * (3 no credits, 4 profanity, 5 user message, 6 low karma, 7 old app version, 8 power-up).
     */
    public enum TYPE {
        INVALID_CREDENTIALS,
        UNKNOWN_ID,
        ALREADY_USED,
        NO_CREDITS,
        PROFANITY,
        USER_MESSAGE,
        LOW_KARMA_TEXT,
        OLD_APP_VERSION,
        POWER_UP_MESSAGE
    }

    @SerializedName("type")
    public TYPE type;
    @SerializedName("message")
    public String message;

    public TYPE getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiError{type=" + type + ", message='" + message + "'}";
    }
}
