/*
 * Message states, each paired with a lowercase text form; for example, NOT_SENT gives not_sent.
 */
package app.model;

public enum MessageStatus {
    HIDDEN("hidden"),
    ACTIVE("active"),
    SENDING("sending"),
    NOT_SENT("not_sent"),
    BLOCKED("blocked");

    private String statusText;

    MessageStatus(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }
}
