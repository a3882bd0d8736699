/*
 * Closed set of status values, from pending to suspicious, with no data or behavior.
 */
package app.model;

public enum ChallengeStatus {
    pending,

    challenge,

    accept,

    reject,

    suspicious
}
