/*
 * Stand-in for the video-chat SDK's error of a query (the SDK is not served by any registry here):
 * what the service answered instead of a result, with its HTTP status.
 */
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    private final int httpStatusCode;

    public QBResponseException(String message) {
        this(0, message);
    }

    public QBResponseException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    /** The HTTP status of the answer; 0 when the query never got one. */
    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
