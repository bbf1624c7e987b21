/*
 * Seven voice input states, whose ordinals 0 to 6 follow declaration order.
 */
package app.voice;

public enum VoiceState {
    Empty,
    Microphone,
    Unauthorized,
    Rejected,
    Limit,
    Silence,
    Pending
}
