package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

import app.model.ChallengeStatus;

/**
 * A report on a conversation, as the "report" object of a conversation reply: who reported, the
 * reason (a ReportReason name), the report's status and the server's text. Report.convert copies it
 * into the database model.
 */
public class ReportResponse {

    @SerializedName("reporter")
    private String reporter;
    @SerializedName("type")
    private String type;
    /**
     * Gson matches the lower-case status text to the ChallengeStatus constant; an unknown status
     * reads as null.
     */
    @SerializedName("status")
    private ChallengeStatus status;
    @SerializedName("message")
    private String message;

    public String getReporter() {
        return reporter;
    }

    public String getType() {
        return type;
    }

    public ChallengeStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ReportResponse{reporter='" + reporter + "', type='" + type + "', status=" + status
                + ", message='" + message + "'}";
    }
}
