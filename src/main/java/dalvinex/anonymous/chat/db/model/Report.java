/*
 * Holds one report as four mutable fields set through setters; convert builds one from a server
 * ReportResponse, and equals, hashCode and toString all cover the same four fields, so two reports
 * with matching fields compare equal whatever their origin.
 */
package dalvinex.anonymous.chat.db.model;

import dalvinex.anonymous.chat.backend.model.ReportResponse;

import app.model.ChallengeStatus;

import java.util.Objects;

/**
 * The report on a conversation, kept inside ConversationModel. ConversationDao_Impl stores it
 * flattened into the report_reporter, report_type, report_status and report_message columns.
 */
public class Report {

    private String reporter;
    private String type;
    /**
     * Compared by reference in equals, unlike the three strings, which go through Objects.equals.
     */
    private ChallengeStatus status;
    private String message;

    /**
     * Copies every field of the server report; a null response yields null, so the conversation
     * then has no report.
     */
    public static Report convert(ReportResponse response) {
        if (response == null) {
            return null;
        }
        // Each field is copied as is, so a null in the response stays null here.
        Report report = new Report();
        report.setReporter(response.getReporter());
        report.setType(response.getType());
        report.setStatus(response.getStatus());
        report.setMessage(response.getMessage());
        return report;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChallengeStatus getStatus() {
        return status;
    }

    public void setStatus(ChallengeStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs an exact class match, so a subclass instance never equals a plain Report even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        Report report = (Report) o;
        return Objects.equals(reporter, report.reporter) && Objects.equals(type, report.type) &&
                status == report.status && Objects.equals(message, report.message);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal reports get equal hash codes.
        return Objects.hash(reporter, type, status, message);
    }

    @Override
    public String toString() {
        // Null strings print inside the quotes, for example reporter='null'.
        return "Report{" +
                "reporter='" + reporter + '\'' +
                ", type='" + type + '\'' +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
