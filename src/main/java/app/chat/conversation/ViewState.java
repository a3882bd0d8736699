/*
 * Value carried by the view models' LiveData: a State, an optional ErrorType and optional text,
 * with any unset part left null.
 */
package app.chat.conversation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Represents the state of some loading operation, with optional error reporting.
 */
public class ViewState {

    /**
     * PROFANITY is a state of its own, set together with ERROR_PROFANITY when a sent message is
     * refused.
     */
    public enum State {
        LOADING,
        SUCCESS,
        LOADING_OLDER,
        SUCCESS_OLDER,
        ERROR,
        SUCCESS_SENT,
        SENDING,
        PROFANITY,
        SUCCESS_RATE,
        SUCCESS_REPORT,
        SUCCESS_KICK
    }

    public enum ErrorType {
        ERROR_NETWORK,
        ERROR_SERVER,
        ERROR_SEND_MESSAGE,
        ERROR_PROFANITY,
        ERROR_NO_CREDITS,
        ERROR_API,
        ERROR_USER_MESSAGE,
        ERROR_LOW_KARMA_TEXT,
        ERROR_OLD_APP_VERSION,
        ERROR_POWER_UP_MESSAGE
    }

    public State state;
    public ErrorType error;
    /**
     * Server or fallback message passed along with the state, such as the unfriend confirmation.
     */
    public String text;

    /**
     * With no arguments, the state is SUCCESS without error or text.
     */
    public ViewState() {
        this(State.SUCCESS, null, null);
    }

    public ViewState(@NonNull State state) {
        this.state = state;
        this.error = null;
        this.text = null;
    }

    public ViewState(@NonNull State state, @Nullable ErrorType errorType) {
        this.state = state;
        this.error = errorType;
        this.text = null;
    }

    public ViewState(@NonNull State state, @Nullable ErrorType errorType, @Nullable String text) {
        this.state = state;
        this.error = errorType;
        this.text = text;
    }

    /**
     * Text without an error, as for a success message.
     */
    public ViewState(@NonNull State state, @Nullable String text) {
        this.state = state;
        this.error = null;
        this.text = text;
    }
}
