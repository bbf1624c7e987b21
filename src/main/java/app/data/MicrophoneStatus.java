/*
 * Plain enum of three microphone statuses, with no fields or methods.
 */
package app.data;

public enum MicrophoneStatus {
    Microphone, Unauthorized, Rejected
}
