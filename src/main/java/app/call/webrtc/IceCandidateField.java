/*
 * Pairs each ICE candidate field with the string key that getValue returns.
 */
package app.call.webrtc;

public enum IceCandidateField {
    SDP_MLINE_INDEX("sdpMLineIndex"),
    SDP_MID("sdpMid"),
    CANDIDATE_DESC("candidate");

    private final String value;

    IceCandidateField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
