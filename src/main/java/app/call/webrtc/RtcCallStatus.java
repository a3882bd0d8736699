/*
 * Status values a call can end in, from unknown through timeout, rejection, hang-up, failure and
 * error.
 */
package app.call.webrtc;

public enum RtcCallStatus {
    QB_RTC_UNKNOWN,
    QB_RTC_ANSWER_TIMEOUT,
    QB_RTC_REJECTED,
    QB_RTC_HANG_UP,
    QB_RTC_RECEIVE_HANG_UP,
    QB_RTC_RECEIVE_REJECT,
    QB_RTC_FAILED,
    QB_RTC_ERROR;
}
